/**
 * Fills slots 0 to 34 of a fixed table of function names in the constructor, each name at a set
 * index such as 0 for "max" and 33 for "sizeof"; an index can be used in place of a name.
 */
class ParserFunctions {
    /**
     * Fifty slots, of which 0 to 34 are filled. Slots 35 to 49 stay null.
     */
    String cFunctionName[] = new String[50];
/**
 * Each name's index is fixed by its assignment here, so moving a name to another slot changes what
 * any lookup by that index finds.
 */
ParserFunctions(){
		cFunctionName[0]=new String("max");
		cFunctionName[1]=new String("min"); /*1*/
		cFunctionName[2]=new String("cos");
		cFunctionName[3]=new String("sin");
		cFunctionName[4]=new String("gcos");
        cFunctionName[5]=new String("gsin"); /*5*/
		cFunctionName[6]=new String("mean");
		cFunctionName[7]=new String("abs");
		cFunctionName[8]=new String("exp");
		cFunctionName[9]=new String("spectrum"); /*9*/
		cFunctionName[10]=new String("extract");
        cFunctionName[11]=new String("log10");
        cFunctionName[12]=new String("hanning");  /*12*/
		cFunctionName[13]=new String("linreg");
        cFunctionName[14]=new String("kaiser"); /*14*/
		cFunctionName[15]=new String("gline");
        cFunctionName[16]=new String("integ"); /*16*/
        cFunctionName[17]=new String("redriv");
        cFunctionName[18]=new String("lderiv"); /*18*/
        cFunctionName[19]=new String("deriv");
        cFunctionName[20]=new String("conv"); /*20*/
        cFunctionName[21]=new String("refft");
		cFunctionName[22]=new String("imfft"); /*22*/
		cFunctionName[23]=new String("tan");
		cFunctionName[24]=new String("atan"); /*24*/
		cFunctionName[25]=new String("sqrt");
		cFunctionName[26]=new String("log"); /*26*/
		cFunctionName[27]=new String("ceil");
		cFunctionName[28]=new String("floor"); /*28*/
		cFunctionName[29]=new String("interpolate");
		cFunctionName[30]=new String("butter"); /*30*/
		cFunctionName[31]=new String("revers");
        cFunctionName[32]=new String("rand"); /*32*/
		cFunctionName[33]=new String("sizeof");
		// Slot 34 holds an empty, non-null string; the slots after it remain null.
		cFunctionName[34]=new String("");
	}
}
