/**
 * Holds a sampled series as a double array with a count nQty and a sample spacing dx, and provides
 * element-wise arithmetic; every operation returns a new vector and writes nothing into its
 * operands. In the binary operations a one-sample operand acts as a scalar and is applied to every
 * element of the other operand; otherwise the result has the shorter length. The result spacing
 * follows one rule in each of them: equal dx values are kept, and when they differ a side with dx
 * 1 gives way to the other, otherwise 1.0 is used.
 */
class WSGVector
{
    /**
     * Every constructor and Make set nQty equal to dData.length, and the operations loop over
     * nQty.
     */
    double dData[];
    int nQty;
    /**
     * Defaults to 1.0. In the binary operations a value of exactly 1 gives way to the other
     * operand's spacing.
     */
    double dx;
    WSGVector() // Constructor of the empty vector
    {
        // A single 0.0 sample, so this vector acts as the scalar 0 in the binary operations.
        dData=new double[1];
        dData[0]=0.0;
        nQty=1;
        dx=1.0;
    }
    WSGVector(int nSize)
    {
        dData=new double[nSize];
        nQty=nSize;
        dx=1.0;
    }
    WSGVector(WSGVector vec)
    {
        // Values are copied one by one, so later writes to either vector do not affect the other.
        dData=new double[vec.nQty];
        nQty=vec.nQty;
        dx=vec.dx;
        for(int i=0;i<vec.nQty;i++)
            dData[i]=vec.dData[i];
    }
	WSGVector(int nSize, double dInitValue,double ddx)
    {
        dData=new double[nSize];
        nQty=nSize;
        dx=ddx;
        for(int i=0;i<nSize;i++)
        {
            dData[i]=dInitValue;
        }
    }
    WSGVector(int nSize, double dInitValue)
    {
        dData=new double[nSize];
        nQty=nSize;
        dx=1.0;
        for(int i=0;i<nSize;i++)
        {
            dData[i]=dInitValue;
        }
    }
    /**
     * Resets an existing object in place: the old array is replaced and its values are lost.
     */
    void Make(int nSize, double dInitValue, double ddx)
    {
        dData=new double[nSize];
        nQty=nSize;
        for(int i=0;i<nSize;i++)
        {
            dData[i]=dInitValue;
        }
        dx=ddx;
    }
    WSGVector mulVector(double ddd)
    {
        int n=nQty;
        // The result keeps this vector's dx.
        WSGVector vect3=new WSGVector(n, 0.0, dx);
        for(int i=0;i<n;i++)
            vect3.dData[i]=dData[i]*ddd;
        return (vect3);
    }
    WSGVector divVector(double ddd)
    {
        int n=nQty;
        WSGVector vect3=new WSGVector(n, 0.0, dx);
        for(int i=0;i<n;i++)
            vect3.dData[i]=dData[i]/ddd;
        return (vect3);
    }
    WSGVector powerVector(WSGVector vec)  // Element-wise power; non-positive bases give 0
    {
        // Same spacing rule as the other operations: a side with dx 1 gives way to the other.
        double ddx=1.0;
        // Example: dx 0.01 and 1 give 0.01; 0.01 and 0.02 give 1.0.
        if(dx==vec.dx)
            ddx=dx;
        else
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        if(vec.nQty>1) // Case when the exponent is a vector
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
				try
				{
					 // The test nQty==1?0:i applies a one-sample base to every exponent. The power
					 // is computed as exp(y·ln x), so 2 to the power 3 gives exp(3·ln 2), which is
					 // 8 up to rounding. If the base is shorter than the exponent vector, the
					 // index past its end throws, and the catch writes 0.
					 if(dData[nQty==1?0:i]>0.0)
						 vect3.dData[i]=Math.exp(vec.dData[i]*Math.log(dData[nQty==1?0:i]));
					else
						vect3.dData[i]=0.0;
				}
				catch (Exception e){
					vect3.dData[i]=0.0;
				}
            }
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
				try
				{
					 // Non-positive bases give 0 rather than NaN; for example, -8 to the power 1/3
					 // gives 0.
					 if(dData[i]>0.0)
						 vect3.dData[i]=Math.exp(vec.dData[0]*Math.log(dData[i]));
					else
						vect3.dData[i]=0.0;
				}
				catch (Exception e){
					vect3.dData[i]=0.0;
				}
            }
            return (vect3);
        }

        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
             vect3.dData[i]=dData[i]*vec.dData[i];
        return (vect3);
    }
    WSGVector mulVector(WSGVector vec)  // Element-wise multiply -- if vector length is not same then the result has the shorter length
    {
        double ddx=1.0;
        if(dx!=vec.dx)
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        else
            ddx=dx;
        // With a scalar on the left the result takes vec's length: [2]·[1,2,3] gives [2,4,6].
        if(nQty==1) // Case when we have 1 scalar
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                vect3.dData[i]=dData[0]*vec.dData[i];
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                vect3.dData[i]=dData[i]*vec.dData[0];
            return (vect3);
        }

        // Example: [1,2,3]·[4,5] uses n = 2 and gives [4,10].
        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
             vect3.dData[i]=dData[i]*vec.dData[i];
        return (vect3);
    }
    WSGVector divVector(WSGVector vec)  // Element-wise divide; x/0 gives 0, 0/0 gives 1
    {
        double ddx=1.0;
        if(dx!=vec.dx)
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        else
            ddx=dx;
        if(nQty==1) // Case when we have 1 scalar
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
                // Example: [0]/[0,2] gives [1,0]; the first element hits the 0/0 rule and the
                // second is 0/2.
                if(vec.dData[i]==0.0)
                {
                    vect3.dData[i]=0.0;
                    if(dData[0]==0.0)
                        vect3.dData[i]=1.0;
                }
                else
                    vect3.dData[i]=dData[0]/vec.dData[i];
            }
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
                if(vec.dData[0]==0.0)
                {
                    vect3.dData[i]=0.0;
                    if(dData[i]==0.0)
                        vect3.dData[i]=1.0;
                }
                else
                    vect3.dData[i]=dData[i]/vec.dData[0];
            }
            return (vect3);
        }

        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
        {
             if(vec.dData[i]==0.0)
             {
                 vect3.dData[i]=0.0;
                 if(dData[i]==0.0)
                     vect3.dData[i]=1.0;
             }
             else
                 vect3.dData[i]=dData[i]/vec.dData[i];
        }
        return (vect3);
    }
    WSGVector divmodVector(WSGVector vec)  // Element-wise remainder; x mod 0 gives 0, 0 mod 0 gives 1
    {
        double ddx=1.0;
        if(dx!=vec.dx)
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        else
            ddx=dx;
        if(nQty==1) // Case when we have 1 scalar
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
                if(vec.dData[i]==0.0)
                {
                    vect3.dData[i]=0.0;
                    if(dData[0]==0.0)
                        vect3.dData[i]=1.0;
                }
                else
                    vect3.dData[i]=dData[0]-(int)(dData[0]/vec.dData[i])*vec.dData[i];
            }
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
            {
                if(vec.dData[0]==0.0)
                {
                    vect3.dData[i]=0.0;
                    if(dData[i]==0.0)
                        vect3.dData[i]=1.0;
                }
                else
                    vect3.dData[i]=dData[i]-(int)(dData[i]/vec.dData[0])*vec.dData[0];
            }
            return (vect3);
        }

        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
        {
             if(vec.dData[i]==0.0)
             {
                 vect3.dData[i]=0.0;
                 if(dData[i]==0.0)
                     vect3.dData[i]=1.0;
             }
             else
                 vect3.dData[i]=dData[i]-(int)(dData[i]/vec.dData[i])*vec.dData[i];
        }
        return (vect3);
    }
    WSGVector addVector(WSGVector vec)  // Element-wise add -- if vector length is not same then the result has the shorter length
    {
        double ddx=1.0;
        if(dx!=vec.dx)
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        else
            ddx=dx;
        if(nQty==1) // Case when we have 1 scalar
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                    vect3.dData[i]=dData[0]+vec.dData[i];
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                    vect3.dData[i]=dData[i]+vec.dData[0];
            return (vect3);
        }
        // Example: [1,2,3]+[10,20] gives [11,22], and the third element is dropped.
        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
            vect3.dData[i]=dData[i]+vec.dData[i];
        return (vect3);
    }
    WSGVector subVector(WSGVector vec)  // Element-wise subtract -- if vector length is not same then the result has the shorter length
    {
        double ddx=1.0;
        if(dx!=vec.dx)
        {
            if(dx==1)
                ddx=vec.dx;
            else if (vec.dx==1)
                ddx=dx;
        }
        else
            ddx=dx;
        // Operand order matters: [10]-[1,2] gives [9,8], while [1,2]-[10] gives [-9,-8].
        if(nQty==1) // Case when we have 1 scalar
        {
            int n=vec.nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                    vect3.dData[i]=dData[0]-vec.dData[i];
            return (vect3);
        }
        if(vec.nQty==1) // Case when we have 1 scalar
        {
            int n=nQty;
            WSGVector vect3=new WSGVector(n, 0.0, ddx);
            for(int i=0;i<n;i++)
                    vect3.dData[i]=dData[i]-vec.dData[0];
            return (vect3);
        }

        int  n=Math.min(vec.nQty, nQty);
        WSGVector vect3=new WSGVector(n, 0.0, ddx);
        for(int i=0;i<n;i++)
            vect3.dData[i]=dData[i]-vec.dData[i];
        return (vect3);
    }
    WSGVector minus()  // Returns the negated vector
    {
        // The length and dx are kept, and each element is negated.
        WSGVector vect3=new WSGVector(nQty, 0.0, dx);
        for(int i=0;i<nQty;i++)
            vect3.dData[i]=-dData[i];
        return (vect3);
    }
}
