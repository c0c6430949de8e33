class fft
{
/**
 * In-place FFT on an interleaved real/imaginary array using indices 1..2*nn, with data[0] unused.
 * nn must be a power of two, and isign gives the sign of the exponent.
 */
void four1(float data[], int nn, int isign)
{
	int n, mmax, m, j, istep, i;
	float wtemp, wr, wpr, wpi, wi, theta;
	float tempr, tempi;

	n = nn << 1;
	j = 1;
	// Reorders the complex pairs into bit-reversed index order before the butterflies.
	for( i=1; i<n; i+=2 )
	{
		if( j > i )
		{
			tempr=data[j];
			data[j] = data[i];
			data[i] = tempr;
			tempr=data[j+1];
			data[j+1] = data[i+1];
			data[i+1] = tempr;
		}

		m = n >> 1;
		while( m>=2 && j>m )
		{
			j -= m;
			m >>= 1;
		}

		j += m;
	}

	mmax = 2;
	while (n > mmax)
	{
		istep = mmax << 1;
		theta = (float)(2*Math.PI/mmax);
		if( isign < 0 )
			theta = -theta;

		// wpr = -2sin²(θ/2) = cosθ - 1, so each step rotates w by e^(iθ) without calling sin or
		// cos inside the loop.
		wtemp = (float)Math.sin(0.5*theta);
		wpr = -2*wtemp*wtemp;
		wpi = (float)Math.sin(theta);
		wr = 1.0f;
		wi = 0.0f;

		for( m=1; m<mmax; m+=2 )
		{
			for( i=m; i<=n; i+=istep )
			{
				j = i + mmax;
				tempr = wr*data[j]-wi*data[j+1];
				tempi = wr*data[j+1]+wi*data[j];
				data[j] = data[i] - tempr;
				data[j+1] = data[i+1] - tempi;
				data[i] = data[i] + tempr;
				data[i+1] = data[i+1] + tempi;
			}

			wtemp = wr;
			wr += (wr*wpr) - (wi*wpi);
			wi += (wi*wpr) + (wtemp*wpi);
		}

		mmax = istep;
	}
}

WSGVector CalcSpectrum( WSGVector inV )
{
	int lPow2, d, i, j;
	float[] dData;

	// Finds the smallest power of two, at least 2, that is not below nQty; 1000 samples give 1024,
	// and more than 65536 give null.
	for( lPow2 = 2; lPow2 <= 65536; lPow2*=2 )
	{
	if( lPow2 >= inV.nQty )
		break;
	}
	if( lPow2 > 65536 ) // input too long
		return( null );
	dData = new float[2*lPow2+1]; // first element is ignored in four1

	// insert data
	dData[0] = 0;
	// Samples go into the odd, real slots with zero imaginary parts, and the padding past nQty is
	// zero.
	for( i=1, j=0; i<2*lPow2+1 ; i+=2, j+=1 )
	{
	if( j<inV.nQty )
		dData[i] = (float)(inV.dData[j]);
	else	
		dData[i] = 0;
	dData[i+1] = 0;
	}

	four1( dData, lPow2, 1 ); // do fft

	// Keeps only the first half of the bins, the frequencies up to half the sampling rate.
	lPow2/=2; // we only want lPow2/2 data points
	WSGVector outV = new WSGVector( lPow2, 0.0, 1.0 );

	// and finally get magnitude
	for( i=1, d=0; i<2*lPow2 && d != lPow2; i+=2, d++ )
	{
	outV.dData[d] = Math.sqrt( dData[i]*dData[i] + dData[i+1]*dData[i+1] ) / lPow2;
	}
	// The bin spacing is 1/(dx·N) with N the full padded length; dx 0.01 and N 1024 give about
	// 0.0977.
	outV.dx = 1.0/(inV.dx*(lPow2+lPow2)); // frequency = 1 div period
	                           // (lPow2+lPow2) because we did 0 padding
	return( outV );
}
WSGVector CalcImFFT( WSGVector inV )
{
	int lPow2, d, i, j;
	float[] dData;

	for( lPow2 = 2; lPow2 <= 65536; lPow2*=2 )
	{
	if( lPow2 >= inV.nQty )
		break;
	}
	if( lPow2 > 65536 ) // input too long
		return( null );
	dData = new float[2*lPow2+1]; // first element is ignored in four1

	// insert data
	dData[0] = 0;
	for( i=1, j=0; i<2*lPow2+1 ; i+=2, j+=1 )
	{
	if( j<inV.nQty )
		dData[i] = (float)(inV.dData[j]);
	else	
		dData[i] = 0;
	dData[i+1] = 0;
	}

	four1( dData, lPow2, 1 ); // do fft

	lPow2/=2; // we only want lPow2/2 data points
	WSGVector outV = new WSGVector( lPow2, 0.0, 1.0 );

	// and finally get the imaginary part
	for( i=1, d=0; i<2*lPow2 && d != lPow2; i+=2, d++ )
	{
	outV.dData[d] = dData[i+1];
	}
	outV.dx = 1.0/(inV.dx*(lPow2+lPow2)); // frequency = 1 div period
	                           // (lPow2+lPow2) because we did 0 padding
	return( outV );
}
WSGVector CalcReFFT( WSGVector inV )
{
	int lPow2, d, i, j;
	float[] dData;

	for( lPow2 = 2; lPow2 <= 65536; lPow2*=2 )
	{
	if( lPow2 >= inV.nQty )
		break;
	}
	if( lPow2 > 65536 ) // input too long
		return( null );
	dData = new float[2*lPow2+1]; // first element is ignored in four1

	// insert data
	dData[0] = 0;
	for( i=1, j=0; i<2*lPow2+1 ; i+=2, j+=1 )
	{
	if( j<inV.nQty )
		dData[i] = (float)(inV.dData[j]);
	else	
		dData[i] = 0;
	dData[i+1] = 0;
	}

	four1( dData, lPow2, 1 ); // do fft

	lPow2/=2; // we only want lPow2/2 data points
	WSGVector outV = new WSGVector( lPow2, 0.0, 1.0 );

	// and finally get the real part
	for( i=1, d=0; i<2*lPow2 && d != lPow2; i+=2, d++ )
	{
	outV.dData[d] = dData[i];
	}
	outV.dx = 1.0/(inV.dx*(lPow2+lPow2)); // frequency = 1 div period
	                           // (lPow2+lPow2) because we did 0 padding
	return( outV );
}
}
