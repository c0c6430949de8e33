/**
 * Holds three named constants in parallel arrays, matched by index: pi, e, and deg, the degrees
 * per radian.
 */
class variables3
{
   String[] varname;   /* name of the constant     */
   double[] value;
   // doubles
   int numVariables;
   variables3()
   {
      numVariables=3;
      varname = new String[3];
      value = new double[3];
      varname[0] = new String("pi");
      value[0]=Math.PI;
      varname[1] = new String("e");
      value[1]=Math.E;
      varname[2] = new String("deg");  
      value[2]=180.0/Math.PI;
   }
}
