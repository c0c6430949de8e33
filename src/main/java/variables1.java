/**
 * Fills varname with sixteen fixed names, w0 through w15, so that index n holds "w" followed by n.
 * numVariables is set to 16, matching the array length, so callers can loop over the table by
 * count.
 */
class variables1
{
   String[] varname;   /* name of the vector       */
   int numVariables;
   variables1()
   {
      numVariables=16;
      varname = new String[16];
      varname[0] = new String("w0");
      varname[1] = new String("w1");
      varname[2] = new String("w2");
      varname[3] = new String("w3");
      varname[4] = new String("w4");
      varname[5] = new String("w5");
      varname[6] = new String("w6");
      varname[7] = new String("w7");
      varname[8] = new String("w8");
      varname[9] = new String("w9");
      varname[10] = new String("w10");
      varname[11] = new String("w11");
      varname[12] = new String("w12");
      varname[13] = new String("w13");
      varname[14] = new String("w14");
      varname[15] = new String("w15");
   }
}
