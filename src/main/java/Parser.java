/**
 * Evaluates a text expression over sampled signals and scalar variables, producing a WSGVector.
 * ParserString loads a '\0'-terminated char array into prog and calls get_exp. get_exp drives a
 * recursive descent chain: level2 handles + and -, level3 handles *, / and %, level4 handles ^,
 * level5 handles the unary sign, level6 handles parentheses, and primitive reads a single value.
 * get_token and putback move prog_index through the shared token buffer. An identifier resolves to
 * a variable first and otherwise to a built-in function, which get_token runs at once through
 * apply_function; each apply_ method parses its own argument list by calling get_exp again on the
 * same input. Errors raised by serror come back as a message in pErrMsg, and since all parse state
 * lives in fields, one instance evaluates one expression at a time.
 */
public class Parser {


	/**
	 * Token type codes stored in token_type; only DELIMITER, VARIABLE, NUMBER, STRING and FUNCTION
	 * are assigned by get_token.
	 */
	private final int DELIMITER = 1;
	private final int VARIABLE = 2;
	private final int NUMBER   = 3;
	private final int COMMAND  = 4;
	private final int STRING   = 5;
	private final int FUNCTION = 6;	

	
	/**
	 * Stored in tok when get_token reaches the '\0' that ends prog.
	 */
	private final int FINISHED 	   = 10;
	

	/**
	 * Must contain a '\0' terminator, because get_token and isdelim stop only on it.
	 */
	char [] prog;         /* содержит выражение */
	int prog_index;       /* текущий индекс программы */ 
	/**
	 * Holds at most 79 characters plus the '\0' that strlen and putback rely on.
	 */
	char [] token;        /* содержит текущий токен */
	/**
	 * A char used as a small integer holding one of the type codes above, or 0 when no token was
	 * recognised.
	 */
	char token_type;      /* тип токена */


	/**
	 * Result of look_up (1 for a variable) or look_function (1-based table position); otherwise 0
	 * or FINISHED.
	 */
	int tok;              /* внутреннее представление токена */

	int token_index;      /* индекс в массиве строки */
	
	/**
	 * Signal names indexed in step with dspwin: entry i of varname names window dspwin[i], which
	 * is how find_var and look_up pair them.
	 */
	variables1 dsp_variables_table;
	/**
	 * Scalar variables: varname and value are parallel arrays, and the first numVariables entries
	 * are searched.
	 */
	variables3 variables_table;	
	
	/**
	 * The position of each name in cFunctionName fixes which apply_ method apply_function calls
	 * for it.
	 */
	ParserFunctions FuncTable;
	
	//member to hold the value of a numeric token
	WSGVector    token_value;
	
	/**
	 * Signal windows whose nQty, dData and dx are read by GetDSPScreenData.
	 */
	DSPWind [] dspwin;
	/**
	 * Set by serror and reset to null at the start of each ParserString call.
	 */
	String cError;

	/**
	 * The dspwin array is kept by reference, so later changes to its windows are seen by later
	 * evaluations.
	 */
	Parser(DSPWind [] dspwin) {
		this.dspwin = dspwin;      
	
	
		token_value=new WSGVector();
		token=new char[80];
		token_index=0;
	 
	    prog_index=0;
	    token[0]='\0';
	    dsp_variables_table=new variables1();
	    variables_table=new variables3();
	    FuncTable=new ParserFunctions() ;
	}
	
	
	
	/**
	 * Copies the samples and spacing of window nscreen into a new vector, so later in-place edits
	 * of a result do not reach the window; an empty window (nQty 0 or less) yields one zero sample
	 * with spacing 1.
	 */
	WSGVector GetDSPScreenData(int nscreen) throws Exception {
		
		WSGVector vec=new WSGVector(1,0.,1.);
		
		int nQty=dspwin[nscreen].nQty;
		if (nQty>0) {
		   vec=new WSGVector(nQty,0.,1.);
		   double [] dData =dspwin[nscreen].dData;
		   for (int i=0;i<nQty;i++) 
		      	vec.dData[i]=dData[i];
		   vec.dx=dspwin[nscreen].dx;
		   return vec;
		}
		else
		    return vec;
			
			
	}

	
	/**
	 * interpolate(signal, factor) resamples a signal by trigonometric (Fourier) interpolation. It
	 * removes the mean, computes cosine and sine coefficients aa and bb over the nQty input
	 * samples, and then sums them at nFactor*nQty points spaced dx/nFactor before adding the mean
	 * back. For example, 4 samples with factor 2 give 8 samples at half the spacing, and output
	 * sample 2m falls on input sample m. Only the first element of the factor expression is used.
	 */
	WSGVector apply_interpolate() throws Exception {

	
		WSGVector result=new WSGVector();
		WSGVector arg=new WSGVector();
		WSGVector result1;


	      // Each get_exp below leaves the ',' or ')' that ends its argument for the following
	      // get_token to check.
	      get_token();
	      if(token[0] != '('){
	        serror("Нет скобки '('"); 
	        return null;
	      } 
	      arg=get_exp();

	      get_token();
	      if(token[0] != ',') {
	    	  serror("Ошибка в количестве аргументов в функции interpolate"); 
		       return null;
	      } 
	      
	      result=get_exp();
	      
	      
	      get_token();
	      if(token[0] != ')') {
		        serror("Нет парной скобки ')'"); 
			    return null;
		  } 
	      //-----------------------------------------------------------------------
		   int nFactor=(int)result.dData[0];

		   int	nQty=arg.nQty;
		   int	nQty1=nFactor*nQty;
		   
		   // The new spacing is dx divided by the factor, so the total time span stays the same.
		   result1=new WSGVector(nQty1, 0., arg.dx/nFactor); 
	       
		  // Interpolation
		   double       a0=0;
		   double []aa=new double[nQty];
		   double [] bb=new double[nQty];

		  // The mean is subtracted in place in the argument's own array, and a0 is added back to
		  // every output sample.
		  for (int i=0;i<nQty;i++) a0=a0+arg.dData[i]; 
		  a0=a0/nQty;
		  for (int i=0;i<nQty;i++) 
			  arg.dData[i]=arg.dData[i]-a0;


		  // aa[i] and bb[i] are the cosine and sine sums at frequency i, divided by nQty.
		  for (int i=0;i<nQty;i++) {
		    aa[i]=0;
		    bb[i]=0;
		    double omega=2*Math.PI*i/nQty;
			  for (int k=0;k<nQty;k++) {
		        double cosarg=Math.cos(k*omega);
		        double sinarg=Math.sin(k*omega);
		        aa[i]=aa[i]+arg.dData[k]*cosarg;
		        bb[i]=bb[i]+arg.dData[k]*sinarg;
		      }
	      
		      aa[i]/=nQty;
		      bb[i]/=nQty;
		    } //end i
		       
		  // omega steps in units of 2π/nQty1, so at i = nFactor*m the phase k*omega equals the
		  // phase used at input sample m.
		  for (int i=0; i<nQty1; i++) {
		        double dSum=0;
		        double omega=2*Math.PI*i/nQty1;
		        //..........
		        for (int k=0;k<nQty;k++) {
		          // Above nQty/2 coefficient k stands for frequency k-nQty: the same at the samples,
		          // and the smoothest curve between them.
		          int kf=k<=nQty/2?k:k-nQty;
		          double sinarg= Math.sin(kf*omega);
		          double cosarg=Math.cos(kf*omega);
		          dSum=dSum+aa[k]*cosarg+bb[k]*sinarg;
		        } //end k
		        dSum=dSum+a0;
		        result1.dData[i]=dSum;
		      } //end i
		        //------------------------------------------------	
		      return result1;
		    } 

	/**
	 * gline(n, space [, slope [, intercept]]) builds a straight line whose sample i is
	 * slope*space*i + intercept. slope defaults to 1 and intercept to 0. For example, gline(3,
	 * 0.5, 2, 1) gives 1, 2, 3, and gline(3, 0.5) gives 0, 0.5, 1.
	 */
	WSGVector apply_gline() throws Exception {
	      WSGVector result=new WSGVector();
	      WSGVector result1;

	      int nQty;
	      double space;
	      double slope=1;
	      double yintercept=0;
	      int nStop=0;

	      get_token();
	      if(token[0] != '(') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      nQty=(int)result.dData[0];

	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      space=result.dData[0];

	      // Reads up to three more tokens: each ',' brings one optional argument (i = 0 is slope,
	      // i = 1 is intercept) and a ')' ends the list. With two optional arguments the third
	      // token must be the ')'.
	      for (int i=0;i<3;i++) {
	        get_token();
	        if(token[0] == ')') { nStop=1; break;}
	        else 
	        if(token[0] == ',') {
                result=get_exp();
	            switch (i) {
	                case 0:slope=result.dData[0];
		                break; 
	                case 1: yintercept=result.dData[0];
		                break; 
		            default:
	            } //end switch
	          }
	      }//end for

	      
	      // nStop stays 0 when no ')' appears within those three tokens; serror then throws and
	      // ends the evaluation.
	      if (nStop==0) serror("Нет парной скобки или к-во много аргументов > 4 в функции GLINE");   
	      //-----------------------------------------------------------------------
	      
	      result1=new WSGVector(nQty,0,space);  

	      for (int i=0;i<nQty;i++) {
	        result1.dData[i]=slope*space*i+yintercept;
	      }
	        return result1;
	  } 

	/**
	 * rand(n, space) gives n values from Math.random, each in [0, 1), with spacing space; a new
	 * sequence is drawn on every evaluation.
	 */
	WSGVector apply_rand() throws Exception {
	      WSGVector result=new WSGVector();
	      WSGVector result1;

	      int nQty;
	      double space;

	      get_token();
	      if(token[0] != '(') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      nQty=(int)result.dData[0];

	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      space=result.dData[0];
	      
	      get_token();
	      if(token[0] != ')')   serror("Нет парной скобки в Rand");  
	      //-----------------------------------------------------------------------
	      
	      result1=new WSGVector(nQty,0,space);
	      

	      for (int i=0;i<nQty;i++) {
	        result1.dData[i]=Math.random();
	      }
	        return result1;
	  } 

	/**
	 * gsin(n, space [, frq [, phase]]) samples sin(2π·frq·space·i + phase). frq defaults to 1 and
	 * phase to 0. For example, n = 4, space = 0.25 gives about 0, 1, 0, -1.
	 */
	WSGVector apply_gsin() throws Exception {
	      WSGVector result=new WSGVector();
	      WSGVector result1;

	      int nQty;
	      double space;
	      double frq=1;
	      double phase=0;
	      double arg;
	      int nStop=0;

	      get_token();
	      if(token[0] != '(') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      nQty=(int)result.dData[0];

	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      space=result.dData[0];

	      for (int i=0;i<3;i++) {
	        get_token();
	        if(token[0] == ')') { nStop=1; break;}
	        else 
	        if(token[0] == ',') {
                result=get_exp();
	            switch (i) {
	                case 0:frq=result.dData[0];
		                break; 
	                case 1: phase=result.dData[0];
		                break; 
		            default:
	            } //end switch
	          }
	      }//end for

	      
	      if (nStop==0) serror("Нет парной скобки или к-во много аргументов > 4 в функции GSIN");   
	      //-----------------------------------------------------------------------
	      
	      result1=new WSGVector(nQty,0,space);
	      

	      for (int i=0;i<nQty;i++) {
	        arg=2*Math.PI*frq*space*i+phase;
	        result1.dData[i]=Math.sin(arg);
	      }
	        return result1;
		  } 

	/**
	 * butter(signal, bl, bh, order) copies the signal and hands the copy to IIR.dsp_butter
	 * together with its spacing, the two band values and the order. All four arguments are
	 * required and each must be followed by the expected ',' or ')'.
	 */
	WSGVector apply_butter() throws Exception {


	      WSGVector result=new WSGVector();
	      WSGVector arg=new WSGVector();
	      double bl;
	      double bh;
	      int norder;

	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();

	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      bl=result.dData[0];
	      
	      get_token();
	      if(token[0] != ',') {
		        serror("Ошибка");  
		        return null;
		  } 
		  result=get_exp();
	      bh=result.dData[0];
		      
	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      norder=(int)result.dData[0];

	      get_token();
	      if(token[0] != ')') {
		        serror("Нет парной скобки ')'");  
		        return null;
		  } 
		       
	      //-----------------------------------------------------------------------
	      long nQty=arg.nQty;
	      // The vector passed to the filter has the argument's length and spacing.
	      WSGVector result1;
	      result1=new WSGVector((int)nQty, 0., arg.dx); 
	      result1.dx=arg.dx;
	      for (int i=0;i<nQty;i++) {
		        result1.dData[i]=arg.dData[i];
	      }
	      IIR butter=new IIR();
	      // The spacing and band values are narrowed to float, and the float output overwrites
	      // result1's samples, so the result carries float precision.
	      float []fData=butter.dsp_butter(result1.dData,(int)nQty,(float)arg.dx,(float)bl,(float)bh,norder);	
	      for (int i=0;i<nQty;i++) {
	        result1.dData[i]=fData[i];
	      }
	       return result1;
	  }

	/**
	 * gcos(n, space [, frq [, phase]]) follows the same argument rules as apply_gsin but samples
	 * the cosine; frq defaults to 1 and phase to 0.
	 */
	WSGVector apply_gcos() throws Exception {

	      WSGVector result=new WSGVector();
	      WSGVector result1;

	      int nQty;
	      double space;
	      double frq=1;
	      double phase=0;
	      int nStop=0;

	      get_token();
	      if(token[0] != '(') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      nQty=(int)result.dData[0];

	      get_token();
	      if(token[0] != ',') {
	        serror("Ошибка");  
	        return null;
	      } 
	      result=get_exp();
	      space=result.dData[0];

	      for (int i=0;i<3;i++) {
	        get_token();
	        if(token[0] == ')') { nStop=1; break;}
	        else 
	        if(token[0] == ',') {
                result=get_exp();
	            switch (i) {
	                case 0:frq=result.dData[0];
		                break; 
	                case 1: phase=result.dData[0];
		                break; 
		            default:
	            } //end switch
	          }
	      }//end for

	      
	      if (nStop==0) serror("Нет парной скобки или к-во много аргументов > 4 в функции GSIN");   
	      //-----------------------------------------------------------------------
	      
	      result1=new WSGVector(nQty,0,space);
	      

	      for (int i=0;i<nQty;i++) {

	        result1.dData[i]=Math.cos(2*Math.PI*frq*space*i+phase);
	      }
	      return result1;
		  }


/*****************************************************************
/* Определение максимального значения  в массиве
*/
	WSGVector apply_max() throws Exception {
	      // max(x) returns a single sample holding the largest value; the first sample seeds the
	      // search.
	      WSGVector arg=new WSGVector();

	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      // The maximum is found before the closing ')' is checked, so a missing ')' still ends in
	      // serror after the scan.
	      double amax=arg.dData[0];
	      for (int i=1;i<arg.nQty;i++) {
	        if (arg.dData[i]>amax) amax=arg.dData[i];
	      }
	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null;
	      }
			
			WSGVector result1=new WSGVector(1,amax,1);
	      
			return result1;
	  } 

	/*****************************************************************
	/* Number of samples in the argument
	*/
	WSGVector apply_sizeof() throws Exception {
	      // sizeof(x) returns the argument's sample count as a one-sample vector, so a scalar
	      // gives 1.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null;
	      }
	      return new WSGVector(1,arg.nQty,1.);
	  }

	/*****************************************************************
	/* Function rounds each element of array up
	*/
	WSGVector apply_ceil() throws Exception {
	      // ceil(x) rounds each sample up; the result gets spacing 1 rather than the argument's
	      // spacing.
	      WSGVector arg=new WSGVector();

	      get_token();
	      if(token[0] != '('){
	    	  serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      WSGVector result1=new WSGVector(arg.nQty,0.,1.);

	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.ceil(arg.dData[i]);

	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null;
	      }
	      return result1;
	  }


	/**
	 * revers(x) returns the samples in reverse order and keeps the argument's spacing.
	 */
	WSGVector apply_revers() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0.,1.);
	      result1.dx=arg.dx;
	      
	      // lo and hi move toward each other and swap; with an odd length they meet in the middle
	      // and copy that sample onto itself, so [1,2,3] becomes [3,2,1].
	      for (int lo = 0, hi=arg.nQty-1; hi >= lo; lo++, hi--) {
		        result1.dData[lo]=arg.dData[hi];
		        result1.dData[hi]=arg.dData[lo];
		      }
	      return result1;
	  }


	/**
	 * floor(x) rounds each sample down; as in apply_ceil, the result's spacing is 1.
	 */
	WSGVector apply_floor() throws Exception {
	      WSGVector arg=new WSGVector();

	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      WSGVector result1=new WSGVector(arg.nQty,0.,1.);

	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.floor(arg.dData[i]);

	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null;
	      }
	      
	      return result1;
	  }




	/*****************************************************************
	/* Function calculates minimum value in array
	*/
	WSGVector apply_min() throws Exception {
	      // min(x) returns a single sample holding the smallest value, found the same way as in
	      // apply_max.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      double amin=arg.dData[0];
	      int i;
	      for (i=1;i<arg.nQty;i++) {
	        if (arg.dData[i]<amin) amin=arg.dData[i];
	      }
	      get_token();
	      if(token[0] != ')') {
	        serror("Ошибка");  return null; 
	      }
	    WSGVector result1=new WSGVector(1,amin,1.);

	      
	      return result1;
	  }
	/*****************************************************************
	/* Function calculates mean value in array
	*/
	WSGVector apply_mean() throws Exception {
	      // mean(x) returns the arithmetic mean as one sample.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '('){
	        serror("Ошибка");  return null;
	      } 
	      arg=get_exp();
	      double dSum=0.;
	      for (int i=0;i<arg.nQty;i++) {
	        dSum+=arg.dData[i];
	      }
	      // Dividing by nQty gives the average: [1,2,6] sums to 9 and gives 3.
	      dSum/=arg.nQty;
	      get_token();
	      if(token[0] != ')')  {
	        serror("Ошибка");  return null;
	      }
	      WSGVector result1=new WSGVector(1,dSum,1.);
	      return result1;
	  }


	/*****************************************************************
	/* Function extracts piece of signal from array
	*/
	WSGVector apply_extract() throws Exception {
	      // extract(x, start, count) copies count samples beginning at the 1-based position start
	      // into a vector with x's spacing.
	      WSGVector result=new WSGVector();
	      WSGVector arg=new WSGVector();
	      WSGVector result1;

	      int nStart;
	      int nQty;
		
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();

	      get_token();
	      if(token[0] != ',') {
	    	  serror("Ошибка в количестве аргументов в функции EXTRACT"); 
		       return null;
	      } 
	      result=get_exp();
	      nStart=(int)result.dData[0];

	      get_token();
	      if(token[0] != ',') {
	    	  serror("Ошибка в количестве аргументов в функции EXTRACT"); 
		       return null;
	      } 
	      result=get_exp();
	      nQty=(int)result.dData[0];
	      

	      get_token();
	      if(token[0] != ')') {
		        serror("Нет парной скобки ')'"); 
			    return null;
		  } 
	      // The result always has count samples; any position before the first sample or past the
	      // last one stays 0.
	      result1=new WSGVector(nQty,0.,arg.dx) ;
	      int k=0;
	      // i walks 0-based positions start-1 to start+count-2 while k fills the result from 0.
	      // For example, extract([a,b,c], 0, 3) gives [0, a, b].
	      for (int i=nStart-1;i<(nStart-1+nQty);i++) {
	        if (i<arg.nQty) {
	          if (i>=0) result1.dData[k]=arg.dData[i];
	        }
	        k=k+1;
	      }

	    return result1;
	  } 
	/*****************************************************************
	/* Функция заменяет каждый элемент массива его абсолютным значением
	*/
	WSGVector apply_abs() throws Exception {
	      // abs(x) replaces each sample with its absolute value and keeps x's spacing.
	      WSGVector arg=new WSGVector();
	      WSGVector result1;

	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
			result1=new WSGVector(arg.nQty,0.,1); 
			result1.dx=arg.dx;
			
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.abs(arg.dData[i]);
	      
	      return result1;
	  } 


	/*****************************************************************
	/* Функция применяет функцию кв.корня к каждому элементу массива
	*/
	WSGVector apply_sqrt() throws Exception {
	      // sqrt(x) takes the square root of each sample; negative samples give NaN through
	      // Math.sqrt.
	      WSGVector arg=new WSGVector();
	      WSGVector result1;

	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      result1=new WSGVector(arg.nQty,0.,arg.dx); 
			 
			 
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.sqrt(arg.dData[i]);
	      return result1;
	  }


	  
	  /*****************************************************************
	  /* Вычисление площади под графиком функции методом трапеций
	  /* (накопленная сумма)
	  */
	  WSGVector apply_integ() throws Exception {
	      // Cumulative trapezoid rule: output i is the area from sample 0 to sample i, using the
	      // argument's spacing dx.
	      WSGVector arg=new WSGVector();
	      WSGVector result1 ;
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      result1=new WSGVector(arg.nQty, 0., 1);
	      
	      result1.nQty=arg.nQty;
	      result1.dx=arg.dx;
	      
	      double dx=result1.dx;

	      double simpsum=0;
	      // Area up to the first sample is zero. For example, [1,3,5] with dx = 1 gives 0, 2, then
	      // 2 + (5+3)/2 = 6.
	      result1.dData[0]=0.;
	      // The i == 1 branch gives the same value as the general step, because simpsum starts at
	      // 0.
	      for (int i=1;i<arg.nQty;i++) {
	        if (i==1) 
	          simpsum=dx*(arg.dData[0]+arg.dData[1])/2;
	        else
	          simpsum+=(arg.dData[i]+arg.dData[i-1])*dx*.5;
	        result1.dData[i]=simpsum;
		      };
		      
	      return result1;
	  } 

	  /*****************************************************************
	  /* Calculate derivative
	  */
	  WSGVector apply_deriv() throws Exception {
	      // deriv(x) returns one derivative value per sample. Interior samples use the slope of
	      // the parabola through each point and its two neighbours. The first and last samples use
	      // one-sided differences.
	      WSGVector arg=new WSGVector();
	      WSGVector result1 ;
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      result1=new WSGVector(arg.nQty,0.,arg.dx);  
	      result1.dx=arg.dx;
	      double dx=result1.dx;
	      // For y = x² sampled as [0,1,4] with dx = 1, Diff at the middle point gives 2·1·1 + 0 =
	      // 2, and the ends give 1 and 3.
	      for (int i=1;i<arg.nQty-1;i++) {
	        result1.dData[i]=Diff((i-1)*dx, (i)*dx, (i+1)*dx, arg.dData[i-1], arg.dData[i], arg.dData[i+1]);
	      };
	      // The end samples read dData[1] and dData[nQty-2], so the argument needs at least two
	      // samples.
	      result1.dData[0]=(arg.dData[1]-arg.dData[0])/dx;
	      result1.dData[arg.nQty-1]=(arg.dData[arg.nQty-1]-arg.dData[arg.nQty-2])/dx;
	      return result1;
	  } 

	  /**
	   * Fits y = a·x² + b·x + c through the three points by Cramer's rule on differences from the
	   * first point, which removes c, and returns the slope 2·a·x1 + b at the middle point. If two
	   * x values coincide, det1 is 0 and the result is 0.
	   */
	  private final double Diff(double x0, double x1, double x2, double y0, double y1, double y2) {
	      double det1=Determinant2(x0*x0-x1*x1, x0-x1, x0*x0-x2*x2, x0-x2);
	      double det2=Determinant2(y0-y1, x0-x1, y0-y2, x0-x2);
	      double det3=Determinant2(x0*x0-x1*x1, y0-y1, x0*x0-x2*x2, y0-y2);
	      double a, b;
	      if (det1!=0) {
	        a=det2/det1;
	        b=det3/det1;
	      } else {
	        a=0; b=0;
	      }
	      return 2*a*x1+b;
	 } 

	  	   
	  /**
	   * Determinant of the 2×2 matrix [[a11, a12], [a21, a22]].
	   */
	  private final double Determinant2(double a11, double a12, double a21, double a22) {
	      return ((a11)*(a22)-(a12)*(a21));
	  } 

	  
	  /**
	   * lderiv(x) returns nQty-1 forward differences divided by dx, so [1,4,9] with dx = 1 gives
	   * [3,5]; the values match apply_rderiv.
	   */
	  WSGVector apply_lderiv() throws Exception {
	      WSGVector arg=new WSGVector();
	      WSGVector result1;
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      // One sample shorter than the argument, because each difference needs a sample pair.
	      result1=new WSGVector(arg.nQty-1,0.,arg.dx);  
	      result1.dx=arg.dx;
	      double dx=result1.dx;
	      for (int i=1;i<arg.nQty;i++) 
	            result1.dData[i-1]=(arg.dData[i]-arg.dData[i-1])/dx;
	      return result1;
	  } 


	  /**
	   * rderiv(x) returns (x[i+1] - x[i]) / dx for i = 0 to nQty-2, keeping the argument's
	   * spacing.
	   */
	  WSGVector apply_rderiv() throws Exception {
	      WSGVector result1;
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      WSGVector arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      result1=new WSGVector(arg.nQty-1,0.,arg.dx);  
	      result1.dx=arg.dx;
	      double dx=result1.dx;
	      for (int i=0;i<arg.nQty-1;i++) 
	          result1.dData[i]=(arg.dData[i+1]-arg.dData[i])/dx;
		
	      return result1;
	  } 


	  /**
	   * linreg(x) fits a least-squares line to the samples against x = 0, dx, 2dx and so on, and
	   * returns the fitted line at those same points.
	   */
	  WSGVector apply_linreg() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '(' после LINREG");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      
	      WSGVector result1;
	      result1=new WSGVector(arg.nQty,0,1); 
	      result1.dx=arg.dx;

	      double sumX=0;
	      double sumXX=0;
	      double sumY=0;
	      double sumXY=0;

	      // xs is the sample's x position, built up by adding dx so that the sums use the signal's
	      // own time axis.
	      double xs=0;
	      for (int i=0;i<arg.nQty;i++) {
	        sumX=sumX+xs;
	        sumY=sumY+arg.dData[i];
	        sumXY=sumXY+arg.dData[i]*xs;
	        sumXX=sumXX+xs*xs;
	        xs=xs+arg.dx;
	      }

	      // aa is the fitted intercept and bb the slope. For [1,3,5] with dx = 1: sumX = 3, sumXX
	      // = 5, sumY = 9, sumXY = 13, and the shared denominator is 3·5 - 9 = 6, so aa = 1, bb =
	      // 2 and the fit is 1, 3, 5.
	      double aa=(sumY*sumXX-sumXY*sumX)/(arg.nQty*sumXX-sumX*sumX);
	      double bb=(arg.nQty*sumXY-sumY*sumX)/(arg.nQty*sumXX-sumX*sumX);
	      xs=0;
	      for (int i=0;i<arg.nQty;i++) { 
	        result1.dData[i]=aa+bb*xs;
	        xs=xs+arg.dx;
	      }

	      return result1;
	  } 


	/*****************************************************************
	/* Применяет десятичный логарифм к каждому эл. массива
	*/
	WSGVector  apply_log10() throws Exception {
	      // log10(x) takes the base-10 logarithm of each sample through the log10 helper; the
	      // result's spacing is copied from the argument.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,1); 
	      result1.dx=arg.dx;
	      
	      for (int i=0;i<arg.nQty;i++) {
	        // Negative samples map to 0; a zero sample passes the test and gives negative
	        // infinity.
	        if (arg.dData[i]<0) 
	          result1.dData[i]=0;
	        else 
	          result1.dData[i]=log10(arg.dData[i]);
	      }
	      return result1;
	 }  


	/*****************************************************************
	/* Применяет натуральный логарифм к каждому эл. массива
	*/
	WSGVector  apply_log() throws Exception {
	      // log(x) takes the natural logarithm of each sample, with the same rule for negative
	      // samples as apply_log10.
	      WSGVector arg=new WSGVector(1,1.,1.);
	      get_token();
	      if(token[0] != '(')  {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return arg; 
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,1.); 
	      result1.dx=arg.dx;
	      
	      for (int i=0;i<arg.nQty;i++) {
	        if (arg.dData[i]<0) 
	          result1.dData[i]=0.;
	        else 
	          result1.dData[i]=Math.log(arg.dData[i]);
	      }
	      return result1;
	  } 

	  /**
	   * exp(x) raises e to each sample and keeps the argument's spacing.
	   */
	  WSGVector apply_exp() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,1.); 
	      result1.dx=arg.dx;
	      
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.exp(arg.dData[i]);
	      return result1; 
	  } 




	/**
	 * conv(a, b) returns the full linear convolution of two signals, with n1 + n2 - 1 samples.
	 */
	WSGVector apply_conv() throws Exception {
	      WSGVector arg1=new WSGVector();
	      WSGVector arg2=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg1=get_exp();
	      get_token();
	      // Only a ',' leads on to the second argument; otherwise serror throws before any sample
	      // is computed.
	      if(token[0] == ',') {
	        arg2=get_exp();
	        get_token();
	        if(token[0] != ')') {
	          serror("Нет парной скобки или к-во много аргументов > 2 в функции CONV"); 
	        }
	      }  
	      else serror("к-во много аргументов < 2 в функции CONV");  

	      int n1=arg1.nQty;
	      int n2=arg2.nQty;
	      
	      int nn=n1+n2-1;
	      WSGVector result1=new WSGVector(nn,0,1.); 
	      
	      
	      // The spacing carries over only when both inputs have the same dx; otherwise it is set
	      // to 1.
	      if (arg1.dx ==arg2.dx) result1.dx=arg1.dx; else  result1.dx=1.;

	      // result[i] sums a[j]·b[i-j] over every j for which both indices are in range. For
	      // example, [1,1] convolved with [1,2] gives [1,3,2].
	      for (int i=0;i<nn;i++)  {
	        result1.dData[i]=0;
	        for (int j=0;j<=i;j++)  {
	          if (j<n1)
		        if ((i-j)<n2)
		          result1.dData[i]+=arg1.dData[j]*arg2.dData[i-j];
	        }
	      }

	      return result1;
	  }

	/**
	 * kaiser(x [, beta]) multiplies the samples by a window built from i0, with beta defaulting to
	 * 7.865. The result is zero-padded to a power-of-two length.
	 */
	WSGVector apply_kaiser() throws Exception {
	      WSGVector arg=new WSGVector();
	      WSGVector result=new WSGVector();
	      double beta=7.865;
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] == ',') {
	        result=get_exp();
	        get_token();
	        if(token[0] != ')') {
	          serror("Нет парной скобки или к-во много аргументов > 2 в функции KAISER"); 

	        }
	        beta=result.dData[0];
	      } else {
	        if(token[0] == ')')

	          beta=7.865;
	        else
	          serror("Нет парной скобки в функции KAISER");  
	      }


	      // nn is the smallest power of two that is at least nQty, and never less than 2; for
	      // example, 5 samples give nn = 8.
	      int nn=2;
	      while (nn<arg.nQty)  nn=nn*2;
	      WSGVector result1=new WSGVector(nn,0,arg.dx); 
	      result1.dx=arg.dx;
	      for (int i=0;i<arg.nQty;i++)  {
	        // n places sample i relative to the window centre at nn/2, so the weight there is
	        // i0(π·beta)/i0(π·beta) = 1.
	        int n=i-nn/2;
	        // The square-root argument is 1 - (2n/nn)², which runs from 0 at the window edge to 1
	        // at the centre.
	        double coeff=i0(Math.PI*beta*Math.sqrt(1-2.*n/nn*(2.*n/nn)))/i0(Math.PI*beta);
	        result1.dData[i]=arg.dData[i]*coeff;
	      }
	      return result1;
	}


	/*****************************************************************
	/* Spectral weighting function
	*/
	WSGVector apply_hanning() throws Exception {
	      // hanning(x) multiplies the samples by a raised-cosine weight computed over the
	      // power-of-two length nn, and leaves zeros after the input samples.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      // nn is found the same way as in apply_kaiser: the smallest power of two that is at
	      // least nQty, and at least 2.
	      int nn=2;
	      while (nn<arg.nQty)  nn=nn*2;
	      WSGVector result1=new WSGVector(nn,0.,1.); 
	      result1.dx=arg.dx;
	       
	      for (int i=0;i<arg.nQty;i++) {
	        // The weight is 0.5·(1 - cos(2πi/(nn-1))). For 3 samples, nn = 4 and the weights are
	        // 0, 0.75 and 0.75.
	        result1.dData[i]=arg.dData[i]*0.5*(1-Math.cos(2*Math.PI*i/(nn-1)));
	      }
	      return result1;
	  } 


	/**
	 * sin(x) applies Math.sin to each sample, treating the values as radians, and keeps the
	 * spacing.
	 */
	WSGVector apply_sin() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,1.); 
	      result1.dx=arg.dx;
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.sin(arg.dData[i]);
	      return result1;
	 } 


	/**
	 * cos(x) applies Math.cos to each sample, treating the values as radians, and keeps the
	 * spacing.
	 */
	WSGVector apply_cos() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,1.); 
	      result1.dx=arg.dx;
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.cos(arg.dData[i]);
	      return result1; 
	  } 


	/**
	 * tan(x) applies Math.tan to each sample and keeps the spacing.
	 */
	WSGVector apply_tan() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,arg.dx); 
	      result1.dx=arg.dx;
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.tan(arg.dData[i]);
	      return result1; 
	  } 



	/**
	 * atan(x) applies Math.atan to each sample; results lie between -π/2 and π/2.
	 */
	WSGVector apply_atan() throws Exception {
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      WSGVector result1=new WSGVector(arg.nQty,0,arg.dx); 
	      result1.dx=arg.dx;
	      for (int i=0;i<arg.nQty;i++) result1.dData[i]=Math.atan(arg.dData[i]);
	      
	      return result1;

	} 
	  /*****************************************************************
	  /* Calculate spectrum of signal.
	  */
	  WSGVector apply_spectrum() throws Exception {
	      // spectrum(x) parses one argument and returns whatever fft.CalcSpectrum computes from
	      // it.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      fft cfft=new fft();
	      WSGVector result1=cfft.CalcSpectrum(arg);
	      return result1;
	  } 
	  /*****************************************************************
	  /* Calculate real part of FFT of signal.
	  */
	  WSGVector apply_refft() throws Exception {
	      // refft(x) parses one argument and returns fft.CalcReFFT of it.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");  
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      fft cfft=new fft();
	      WSGVector result1=cfft.CalcReFFT(arg);
	      return result1;
	  } 
	   
	  /*****************************************************************
	  /* Calculate imaginary part of FFT of signal.
	  */
	  WSGVector apply_imfft() throws Exception {
	      // imfft(x) parses one argument and returns fft.CalcImFFT of it.
	      WSGVector arg=new WSGVector();
	      get_token();
	      if(token[0] != '(') {
	        serror("Нет скобки '('");   
	        return null;
	      } 
	      arg=get_exp();
	      get_token();
	      if(token[0] != ')') {
	        serror("Нет парной скобки ')'"); return null;
	      }
	      fft cfft=new fft();
	      WSGVector result1=cfft.CalcImFFT(arg);
	      return result1;
	  } 



	/**
	 * Records the message and always throws, so any statement after an serror call never runs and
	 * the whole evaluation unwinds to ParserString.
	 */
	void serror(String cErrText) throws Exception {
		cError=cErrText;
		throw new Exception(cErrText);
	}

	  


	 // Recursive descent parser entry point.  
	 // Evaluate an expression.  
	WSGVector ParserString(char[] cstr, char[] pErrMsg   ) throws Exception {
	      // Resets the parse state before each run, so one Parser can evaluate many expressions in
	      // sequence. cstr must end in '\0', and pErrMsg must have room for the message plus its
	      // terminator.
	      WSGVector arg=new WSGVector();
	      token_value=new WSGVector();
	      token_index=0;
	      cError=null;
	      // An empty pErrMsg signals success, and a null return goes with a message.
	      pErrMsg[0]='\0';
	      prog=cstr;
	      prog_index=0;

	      try {
	    	  arg=get_exp();
	          pErrMsg[0]= '\0';// no error

	      } catch (Exception e ) {
	    	  int i;
	    	  // A failure outside serror (a malformed number, say) leaves cError unset.
	    	  if(cError==null) cError=e.toString();
	    	  // Copies the message into the caller's array one char at a time and ends it with
	    	  // '\0'.
	    	  for (i=0;i<cError.length();i++) pErrMsg[i]=cError.charAt(i);
	    	  pErrMsg[i]= '\0';
	    	  return null;
	      }
	      return arg;

	  } 




	  // Evaluate an expression.  
	 WSGVector get_exp() throws Exception {
		 
	      // A one-element array serves as an in/out slot: each level can replace result[0], and
	      // the caller sees the new vector.
	      WSGVector[] result=new WSGVector[1];
	      WSGVector arg=new WSGVector();

	      get_token();

	      // An empty token, at the end of input or on an unrecognised character, raises an error
	      // before parsing starts.
	      if(token[0] == '\0')  { serror("Ошибка"); return null; }
	      result[0]=arg;
	      level2(result);
	      arg=result[0];
	      // level2 stops on the first token it cannot use, such as ',' or ')'. Moving prog_index
	      // back lets the caller read that token again.
	      putback();  // return last token read to input stream 
	      return arg;
	  } 

	/*****************************************************************
	/* Add or subtract two terms.  
	*/
	 void level2(WSGVector[] result) throws Exception {
	      // Each level expects the current token to be loaded already and leaves the token after
	      // its operand loaded on return.
	      char op;
	      WSGVector hold=new WSGVector(1,0.,1.);
	      WSGVector[] argx=new WSGVector[1];

	      // The loop makes + and - left-associative: 8-3-2 becomes (8-3)-2 = 3.
	      level3(result);
	      
	      
	      while((op = token[0]) == '+' || op == '-')    {
	        get_token();
	        argx[0]=hold;  // need a copy of result in order to
	           // get the following functions
		      level3(argx);
	        hold = argx[0];
	        arith(op, result, hold);
	      }
	  } 


	 //Multiply or divide two factors.  
	 void level3(WSGVector[] result) throws Exception {
	      // Same pattern as level2 one step tighter, so * binds before +: 1+2*3 gives 7.
	      char op;
	      WSGVector hold=new WSGVector(1,0.,1.);
	      WSGVector[] argx=new WSGVector[1];

	      level4(result);
	      // % is handed to divmodVector.
	      while((op = token[0]) == '*' ||
	          op == '/' || op == '%') {
	        get_token();
	        argx[0]=hold;// need a copy of result in order to
	             //  get the following functions
		
	        level4(argx); 
	        hold = argx[0];
	        arith(op, result, hold);
	      }
	  }
	  
	//  Process an exponent.
	void level4(WSGVector[] result ) throws Exception {
	  // Handles the exponent operator ^, which binds tighter than * and /.
	  WSGVector hold=new WSGVector(1,0.,1.);
	  WSGVector[] argx=new WSGVector[1];

	  // level5 runs first, so a leading sign binds tighter than ^: -2^2 is parsed as (-2)^2.
	  level5(result);
	  if(token[0]=='^') {
	    get_token();
	    argx[0]=hold;
		// Calling level4 for the exponent makes ^ right-associative: 2^3^2 is 2^(3^2).
		level4(argx);
		hold=argx[0];
		arith('^', result, hold);
	  }
	}

	/*****************************************************************
	/* Unary + or -.
	*/
	void level5(WSGVector[] result) throws Exception{
	      // op stays '\0' when no sign is present, and then no unary step is applied.
	      char op;

	      op = '\0';
	      // The sign is consumed here and applied only after level6 has produced the operand.
	      if((token_type == DELIMITER) && token[0] == '+' ||
	         token[0] == '-') {
	         op = token[0];
	         get_token();
	      }
	      level6(result);
	      if(op != '\0') unary(op, result);
	  }

	/*****************************************************************
	/* Process a parenthesized expression.
	*/
	void level6(WSGVector[] result) throws Exception {
	     // A '(' must also carry the DELIMITER type, so a FUNCTION token whose buffer ends with a
	     // parenthesis goes to primitive instead.
	     if((token[0] == '(') && (token_type == DELIMITER)) {
	        get_token();
	        level2(result);
	        // serror throws, so the get_token below runs only when the ')' is present and then
	        // consumes it.
	        if(token[0] != ')')
	          serror("Отсутствует )");
	        get_token();
	      }
	      else primitive(result);
	 }

	/*****************************************************************
	/* Find value of number, variable or function
	*/
	void primitive(WSGVector[] result ) throws Exception
	{
	      // Each branch calls get_token after taking the value, leaving the next token loaded for
	      // the level that called it.
	      switch(token_type) {
	        case VARIABLE:
	          // A name that look_up accepted is resolved to its value; find_var returns a single
	          // zero if neither table holds the name.
	          result[0] = find_var(new String(token,0,strlen(token))); 
	          get_token();
	        return;
	        case NUMBER:
	        case FUNCTION:
	          // NUMBER and FUNCTION tokens both carry their value in token_value, set by
	          // get_token.
	          result[0] = new WSGVector(token_value);
	          get_token();
	        return;
	        default:
	          serror("Ошибка");  return; 
	      }
	  
	}

	/*****************************************************************
	/* Perform the specified arithmetic 
	*/
	void arith(char o,WSGVector[] r,WSGVector h) 
	{
	      int power;
	      // Each case replaces r[0] with a new vector built from r[0] and h by the matching
	      // WSGVector operation.
	      switch(o) {
	         case   '-': r[0]=r[0].subVector(h);
	        break;

	         case   '+':  r[0]=r[0].addVector(h);  
	            break;
	         case   '*': 
	              r[0]=r[0].mulVector(h);  
	        break;
	         case '/': 
	          r[0]=r[0].divVector(h);  
	        break;
	        case '^': 
	          power = (int)h.dData[0];
	          
	          r[0] =r[0].powerVector(h);  
	        break;
	        case   '%':
	          	r[0]=r[0].divmodVector(h);  
	        	break;

	    // Any other character leaves r[0] as it was.
	    default:
	        }
	}  

	/*****************************************************************
	/* Reverse the sign of variable.  
	*/
	void unary(char o, WSGVector[] r)
	{
		// A '+' sign leaves the vector as it was.
		if(o=='-') r[0]=r[0].minus();
	}

	/*****************************************************************
	/* Get next token.  
	*/
	 int get_token() throws Exception {
	    // Reads the next token from prog at prog_index into token, sets token_type and returns it.
	    // Function names are evaluated here as well, including their argument lists.
	    token_type = '\0'; tok = '\0';
	    while(iswhite(prog[prog_index])==1) prog_index++;

	      int tmp_token_index=0;
	      // Each of these characters forms a one-character DELIMITER token.
	      String ss=new String("+-^/%=;(),><*");
	      // At the end of input the token is empty and prog_index does not move, so repeated calls
	      // keep returning the end token.
	      if(prog[prog_index]== '\0')  {   // end of expression
	        token[tmp_token_index] = '\0';
	        tok = FINISHED; token_type = DELIMITER;
	        return token_type;
	      }
	      else
	      if (ss.indexOf(prog[prog_index])!=-1) { // check for operators 
	        
	    	token[tmp_token_index] = prog[prog_index]; prog_index++; 
	        tmp_token_index++;
	        token[tmp_token_index] = '\0';
	        token_type = DELIMITER;
	        return token_type;
	      }
	      else
	      if (Character.isDigit(prog[prog_index])||prog[prog_index] == '.' ) {// check for numbers 
	        
	    	// A number runs until the next delimiter, so "3.5" is read whole, while "2x" becomes
	    	// the token "2x" and Double.parseDouble throws on it.
	    	for ( ;!isdelim(prog[prog_index]);tmp_token_index++) {
	          token[tmp_token_index] = prog[prog_index];
	          prog_index++;
	        }

	        token_type = NUMBER;
	        token[tmp_token_index] = '\0';
		   
	        String sss=new String(token,0,strlen(token));
	        
		    // The parsed value is stored as a one-sample vector with spacing 1.
		    token_value=new WSGVector(1,Double.parseDouble(sss),1.);
	      }
	      else

	      if (Character.isLetter(prog[prog_index])) {/* тут функции или сигналы*/
	        // An identifier runs until the next delimiter, so digits after the first letter belong
	        // to the name ("x1").
	        while(!isdelim(prog[prog_index])) {
	          token[tmp_token_index] = prog[prog_index];
	          prog_index++;
	          tmp_token_index++;
	        }
	        token_type = STRING;
	      }

	      // A character that matches no branch leaves an empty token with type 0, which get_exp or
	      // primitive then reports as an error.
	      token[tmp_token_index] = '\0';

	 
	      /* check for reserve words */
	      if(token_type == STRING) {
	        // Variable names are checked before function names, so a variable hides a function
	        // with the same name.
	        tok = look_up(new String(token,0,strlen(token)));  // convert to internal rep 
	        if (tok!=0) token_type = VARIABLE;
	        else {    
	          tok=look_function(new String(token,0,strlen(token)) );
	          if (tok!=0)    {
	            // The function consumes its own argument list through nested get_token calls,
	            // which overwrite token. Only token_type and token_value describe the function
	            // result afterwards.
	            token_value=apply_function(token);
	            token_type = FUNCTION;
	          }
				else  serror("'"+new String(token,0,strlen(token))+"'Неопределенная переменная или функция"); 
	        }
	      }

	      // Numbers, variables and functions all return their type code here.
	      return  token_type ;
	  } 

	/*****************************************************************
	/* Return a token to input stream
	*/
	void putback() 
	{
	      // Moves prog_index back by the length of the current token so the next get_token reads
	      // it again. An empty end token moves nothing.
	      char []t=token;
	      for(int ii=0; t[ii] != '\0';ii++) prog_index--;
	}

	/*****************************************************************
	/* Is c delimiter 
	*/
	boolean isdelim(char c) {
	      // Delimiters are space, tab, '\0' and these punctuation marks. Letters, digits and '.'
	      // continue a token.
	      String s=new String(" ;,+-<>/*%^=()");
	      if(c=='\t' || c=='\0') return true; //TAB 9
	      if (s.indexOf(c)!=-1) return true;

	      return false;
	  }

	/**
	 * Returns 1 for a space or tab and 0 otherwise.
	 */
	int iswhite(char c) 
	{
	      return (c == ' ' || c == '\t'?1:0);
	}

	/*****************************************************************
	/* Найти переменную в таблице переменных и сигналов
	*/
	 int look_up(String s) {
	      
	    // Returns 1 if s names a scalar variable or a signal, ignoring case, and 0 otherwise.
	    int i;
	    for (i=0;i<variables_table.numVariables;i++) {
	      String []ss=variables_table.varname;
	      int n1=ss[i].length();
	      int n2=s.length();
	      if (n1==n2 && ss[i].equalsIgnoreCase(s)) return 1;
	     }
	    // Assumes dsp_variables_table.varname has at least one entry per dspwin window.
	    for (i=0;i<dspwin.length;i++) {
           if (dsp_variables_table.varname[i].length()==s.length() 
				&& dsp_variables_table.varname[i].equalsIgnoreCase(s)) return 1;
	    }
	      return 0;
	}

	 

	/*****************************************************************
	/* Обнаруживает индекс функции в таблице функций
	*/
	int look_function(String s) {
		
	      // Scans at most 40 entries and stops at the first empty name, which marks the end of the
	      // table.
	      for (int i=0;i< 40;i++) {
	        if ((FuncTable.cFunctionName[i].length()==0)) return 0;
	        // Returns the 1-based position, so a match at index 0 gives 1 and 0 can mean "not
	        // found".
	        if (FuncTable.cFunctionName[i].length()==s.length() &&
				FuncTable.cFunctionName[i].equalsIgnoreCase(s) ) return i+1;
	      }
	      return 0;
	 }

	/*****************************************************************
	/* Найти переменную в таблице сигналов
	/* В этом варианте считается,что все сигналы загружены в массив 
	/*dspwin
	*/
	 WSGVector find_var(String s) throws Exception {
	    // Returns a signal's samples when s names a window, a one-sample vector holding a scalar
	    // variable's value, or a single 0 when no name matches.
	    int i;
	    WSGVector vec0=new WSGVector(1,0.,1.);

	    // Signals are searched before scalars, so a name present in both tables resolves to the
	    // signal.
	    String []ss=dsp_variables_table.varname;
	    for (i=0;i<dspwin.length;i++) {
	      if (ss[i].equalsIgnoreCase(s)) {
		    		vec0=GetDSPScreenData(i);
		    		return vec0;
			}
	    }
	    ss=variables_table.varname;
	    for (i=0;i<variables_table.numVariables;i++) {
	      if (ss[i].equalsIgnoreCase(s)) {
		    		// The scalar is written into the first sample of the default vector, which has
		    		// spacing 1.
		    		vec0.dData[0]=variables_table.value[i];
					return vec0;
			 }
	    }
	    return vec0;
	 }

	 /**
	  * Calls the apply_ method that matches the name's position in cFunctionName. The chosen
	  * method reads the function's parenthesised arguments from prog and returns its value.
	  */
	 WSGVector apply_function(char []s) throws Exception {

		String str=new String(s,0,strlen(s));
		// Names are compared in table order, ignoring case, so the first equal entry decides the
		// function.
		if (FuncTable.cFunctionName[0].equalsIgnoreCase(str) ) return apply_max() ;  
		if (FuncTable.cFunctionName[1].equalsIgnoreCase(str) ) return apply_min();
		if (FuncTable.cFunctionName[2].equalsIgnoreCase(str) ) return apply_cos() ;
		if (FuncTable.cFunctionName[3].equalsIgnoreCase(str) ) return apply_sin() ;
		if (FuncTable.cFunctionName[4].equalsIgnoreCase(str) ) return apply_gcos() ; 
		if (FuncTable.cFunctionName[5].equalsIgnoreCase(str) ) return apply_gsin() ;
		if (FuncTable.cFunctionName[6].equalsIgnoreCase(str) ) return apply_mean() ;
		if (FuncTable.cFunctionName[7].equalsIgnoreCase(str) ) return apply_abs()  ;
		if (FuncTable.cFunctionName[8].equalsIgnoreCase(str) ) return apply_exp()  ;
		if (FuncTable.cFunctionName[9].equalsIgnoreCase(str) ) return apply_spectrum();
		if (FuncTable.cFunctionName[10].equalsIgnoreCase(str) ) return apply_extract( );
		if (FuncTable.cFunctionName[11].equalsIgnoreCase(str) ) return apply_log10( );
		if (FuncTable.cFunctionName[12].equalsIgnoreCase(str) ) return apply_hanning( ); 
		if (FuncTable.cFunctionName[13].equalsIgnoreCase(str) ) return apply_linreg();   
		if (FuncTable.cFunctionName[14].equalsIgnoreCase(str) ) return apply_kaiser(); 
		if (FuncTable.cFunctionName[15].equalsIgnoreCase(str) ) return apply_gline(); 
		if (FuncTable.cFunctionName[16].equalsIgnoreCase(str) ) return apply_integ();	   
		if (FuncTable.cFunctionName[17].equalsIgnoreCase(str) ) return apply_rderiv();
		if (FuncTable.cFunctionName[18].equalsIgnoreCase(str) ) return apply_lderiv();
		if (FuncTable.cFunctionName[19].equalsIgnoreCase(str) ) return apply_deriv();	   
		if (FuncTable.cFunctionName[20].equalsIgnoreCase(str) ) return apply_conv();
		if (FuncTable.cFunctionName[21].equalsIgnoreCase(str) ) return apply_refft();	   
		if (FuncTable.cFunctionName[22].equalsIgnoreCase(str) ) return apply_imfft(); 
		if (FuncTable.cFunctionName[23].equalsIgnoreCase(str) ) return apply_tan();
		if (FuncTable.cFunctionName[24].equalsIgnoreCase(str) ) return apply_atan();
		if (FuncTable.cFunctionName[25].equalsIgnoreCase(str) ) return apply_sqrt();     
		if (FuncTable.cFunctionName[26].equalsIgnoreCase(str) ) return apply_log();
		if (FuncTable.cFunctionName[27].equalsIgnoreCase(str) ) return apply_ceil(); 
		if (FuncTable.cFunctionName[28].equalsIgnoreCase(str) ) return apply_floor();    
		if (FuncTable.cFunctionName[29].equalsIgnoreCase(str) ) return apply_interpolate();
		if (FuncTable.cFunctionName[30].equalsIgnoreCase(str) ) return apply_butter(); 
		if (FuncTable.cFunctionName[31].equalsIgnoreCase(str) ) return apply_revers();
		if (FuncTable.cFunctionName[32].equalsIgnoreCase(str) ) return apply_rand();
		if (FuncTable.cFunctionName[33].equalsIgnoreCase(str) ) return apply_sizeof();

					 							 
		// A name found by look_function beyond position 33 has no handler and yields null.
		return null;
	} 


	/**
	 * Change of base: ln(100)/ln(10) = 2.
	 */
	double log10(double x) {
	      return Math.log(x)/Math.log(10);
	} 

	/**
	 * Piecewise polynomial in x used by apply_kaiser for its window weights; i0(0) returns 1,
	 * since only the first coefficient meets a nonzero power.
	 */
	double i0(double x)
	{
	      double sum=0.;
	      double t=x/3.75;
	      double ttt=1.;
	 
	      // Above 3.75 the sum uses powers of 3.75/x (ttt is multiplied by 1/t each step) and is
	      // then scaled by e^x/√x.
	      if (x>3.75) {
	        double[] a= {0.39894228,0.01328592,0.00225319,-0.00157565,0.00916281,-0.02057706,0.02635537,-0.01647633,0.00392377};
	        for (int i=0;i<9;i++) {
	          sum+=a[i]*ttt;
	          ttt*=1/t;
	        }
	        return sum/(Math.exp(-x)*Math.sqrt(x));
	      } else {
	        // Up to 3.75 the sum uses even powers of x/3.75, since ttt is multiplied by t² each
	        // step.
	        double[] a=new double[7];
	        a[0]=1.;
	        a[1]=3.5156229;
	        a[2]=3.0899424;
	        a[3]=1.2067492;
	        a[4]=0.2659732;
	        a[5]=0.0360768;
	        a[6]=0.0045813;
	        for (int i=0;i<7;i++) {
	          sum+=a[i]*ttt;
	          ttt*=t*t;
	    }
	    return sum;
	  }
	  }

	/**
	 * Counts chars before the first '\0'; the array must contain one.
	 */
	int strlen(char[] c) {
		int n;
		for (n=0;c[n]!= '\0';n++);
		return n;
	}

} //end of class
