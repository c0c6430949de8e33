/**
 * Filters a sampled signal with a Butterworth IIR filter built as a cascade of second-order
 * sections. dsp_butter chooses lowpass, highpass or bandpass from which cutoff is zero, clamps the
 * order to 2..10 and calls iir_design. iir_design takes the prototype poles from butter_poles,
 * maps them to analog sections with lowpass, lp_to_hp, lp_to_bp or lp_to_br, and converts those
 * sections to digital with bilinear. Coefficients travel in the flat arrays sn and sd, three per
 * section with the lowest power first, and section counts come back through one-element int
 * arrays. apply_iir1 then runs each sample through every section in turn, in place.
 */
class IIR {

    /* Signal processing calls */

    float[] dsp_butter(double[] dData, int nQty, float dt, float bl, float bh, int norder) {
        // 30 floats hold 10 sections, the worst case: a bandpass of order 10, whose five conjugate
        // pole pairs each become two sections.
        float[] sn = new float[30];
        float[] sd = new float[30];
        int[] nsects = new int[1];
        int nType = 0;
        nsects[0] = 0;
        // Equal cutoffs, including both zero, leave no band, so null is returned before any work
        // is done.
        if (bl == bh) {
            return (null);
        }
        // Samples go into a new float array, which the filter overwrites and which is returned;
        // dData itself is not changed.
        float[] fData = new float[nQty];
        for (int i = 0; i < nQty; i++) {
            fData[i] = (float) dData[i];
        }

        // A zero low cutoff means lowpass at bh, a zero high cutoff means highpass at bl, and
        // otherwise it is a bandpass between them; type 1 (band-reject) is never chosen here.
        if (bl == 0.0) {
            nType = 2;
        } else {
            if (bh == 0.0) {
                nType = 3;
            } else {
                nType = 0;
            }
        }

        // The clamp keeps the 30-entry section arrays above and the 20-entry state arrays in
        // apply_iir1 large enough.
        if (norder > 10)
            norder = 10;
        if (norder < 2)
            norder = 2;

        iir_design(norder, nType, bl, bh, dt, sn, sd, nsects);
        apply_iir1(fData, nQty, sn, sd, nsects[0]);
        return (fData);
    }

    /**
     * Types other than 0 to 3 leave nsects unchanged, so bilinear then converts only the sections
     * the caller's count says exist.
     */
    void iir_design(int iord, int type, float fl, float fh, float ts, float[] sn, float[] sd, int[] nsects) {
        int[] nps = new int[1];

        complex[] p = new complex[10]; /* array of complex poles */
        char[] ptype = new char[10];
        nps[0] = 0;
        butter_poles(p, ptype, nps, iord);
        float flw;
        float fhw;
        switch (type) {
            case 2: /* lowpass */
                // Each cutoff is scaled by ts/2 and prewarped so that after the bilinear transform
                // the digital cutoff lands on the requested frequency; cutoff_alter then moves the
                // unit-cutoff prototype to that warped value.
                fh = fh * ts / 2;
                fhw = tangent_warp(fh, 2.0f);
                lowpass(p, ptype, nps[0], sn, sd, nsects);
                cutoff_alter(sn, sd, nsects[0], fhw);
                break;
            case 3: /* highpass */
                fl = fl * ts / 2;
                flw = tangent_warp(fl, 2.0f);
                lp_to_hp(p, ptype, nps[0], sn, sd, nsects);
                cutoff_alter(sn, sd, nsects[0], flw);
                break;
            case 0:
                fl = fl * ts / 2.0f;
                fh = fh * ts / 2.0f;
                flw = tangent_warp(fl, 2.0f);
                fhw = tangent_warp(fh, 2.0f);
                // The bandpass is not rescaled with cutoff_alter; lp_to_bp puts both warped edges
                // straight into its substitution.
                lp_to_bp(p, ptype, nps[0], flw, fhw, sn, sd, nsects);
                break;
            case 1:
                fl = fl * ts / 2.0f;
                fh = fh * ts / 2.0f;
                flw = tangent_warp(fl, 2.0f);
                fhw = tangent_warp(fh, 2.0f);
                lp_to_br(p, ptype, nps[0], flw, fhw, sn, sd, nsects);
                break;
        }
        bilinear(sn, sd, nsects[0]);
    }

    void apply_iir1(float[] data, int nsamps, float[] sn, float[] sd, int nsects) {
        int i, j;
        float[] x1 = new float[20];
        float[] x2 = new float[20];
        float[] y1 = new float[20];
        float[] y2 = new float[20];
        float output = 0.0f;

        for (i = 0; i < nsects; i++) {
            y2[i] = 0.0f;
            y1[i] = 0.0f;
            x2[i] = 0.0f;
            x1[i] = 0.0f;
        }

        for (i = 0; i < nsamps; i++) {
            int jptr = 0;
            float input = data[i];
            for (j = 0; j < nsects; j++) {
                output = sn[jptr] * input + sn[jptr + 1] * x1[j] + sn[jptr + 2] * x2[j] - (sd[jptr + 1] * y1[j] + sd[jptr + 2] * y2[j]);
                y2[j] = y1[j];
                y1[j] = output;
                x2[j] = x1[j];
                x1[j] = input;
                jptr += 3;
                input = output;
            }
            // Only the last section's output is kept, overwriting the sample already read.
            data[i] = output;
        }
    }

    /**
     * Substitutes s = (1 - z^-1)/(1 + z^-1) into each polynomial a0 + a1 s + a2 s^2. Multiplying
     * through by (1 + z^-1)^2 gives (a0+a1+a2) + 2(a0-a2) z^-1 + (a0-a1+a2) z^-2.
     */
    void bilinear(float[] sn, float[] sd, int nsects) {
        float a0, a1, a2, scale;
        int iptr = 0;
        for (int i = 0; i < nsects; i++) {
            a0 = sd[iptr];
            a1 = sd[iptr + 1];
            a2 = sd[iptr + 2];
            scale = a2 + a1 + a0;
            sd[iptr] = 1.0f;
            sd[iptr + 1] = 2 * (a0 - a2) / scale;
            sd[iptr + 2] = (a2 - a1 + a0) / scale;

            // The numerator is divided by the denominator's sum, not its own, so the section's
            // ratio is kept while sd[iptr] becomes the 1 that apply_iir1 assumes.
            a0 = sn[iptr];
            a1 = sn[iptr + 1];
            a2 = sn[iptr + 2];
            sn[iptr] = (a2 + a1 + a0) / scale;
            sn[iptr + 1] = 2 * (a0 - a2) / scale;
            sn[iptr + 2] = (a2 - a1 + a0) / scale;

            iptr = iptr + 3;
        }
    }

    /**
     * Places ceil(iord/2) poles on the left half of the unit circle. Odd orders get one real pole
     * marked 'S', and only the upper member of each conjugate pair is stored, marked 'C'. For iord
     * = 3: half = 1, p[0] = -1, then angle = pi*(0.5 + 1/6) = 2pi/3, so p[1] = (-0.5, 0.866) and
     * n[0] = 2.
     */
    void butter_poles(complex[] p, char[] type, int[] n, int iord) {
        float pi = 3.1415927f;
        float angle;
        int k, half;
        half = iord / 2;
        n[0] = 0;
        if (2 * half < iord) {
            p[0] = cmplx(-1.0f, 0.0f);
            type[0] = 'S';
            n[0] = 1;
        }
        for (k = 0; k < half; k++) {
            angle = pi * (0.5f + (float) (2 * (k + 1) - 1) / (float) (2 * iord));
            p[n[0]] = cmplx((float) Math.cos(angle), (float) Math.sin(angle));
            type[n[0]] = 'C';
            n[0]++;
        }
    }

    /**
     * Each complex helper returns a new object and leaves its arguments unchanged.
     */
    complex cmplx_add(complex c1, complex c2) {
        complex csum = new complex();
        csum.x = c1.x + c2.x;
        csum.y = c1.y + c2.y;
        return csum;
    }

    complex cmplx_sub(complex c1, complex c2) {
        complex csum = new complex();
        csum.x = c1.x - c2.x;
        csum.y = c1.y - c2.y;
        return csum;
    }

    complex cmplx_mul(complex c1, complex c2) {
        complex c = new complex();
        c.x = c1.x * c2.x - c1.y * c2.y;
        c.y = c1.y * c2.x + c1.x * c2.y;
        return c;
    }

    /**
     * Computes (a+bi)/(c+di) as (a+bi)(c-di)/(c^2+d^2).
     */
    complex cmplx_div(complex c1, complex c2) {
        complex ratio = new complex();
        float a = c1.x;
        float b = c1.y;
        float c = c2.x;
        float d = c2.y;
        float f = c * c + d * d;
        ratio.x = (a * c + b * d) / f;
        ratio.y = (b * c - a * d) / f;
        return (ratio);
    }

    complex cmplx(float fr, float fi) {
        complex c = new complex();
        c.x = fr;
        c.y = fi;
        return c;
    }

    complex cmplx_conjg(complex c) {
        complex cc = new complex();
        cc.y = -c.y;
        cc.x = c.x;
        return (cc);
    }

    complex cmplx_sqrt(complex c) {
        complex cc = new complex();
        double c_r = c.x;
        double c_i = c.y;
        // Square root of the modulus, taken as the fourth root of the squared modulus.
        double radius = Math.sqrt(Math.sqrt(c_r * c_r + c_i * c_i));
        double theta;
        if (c_r == 0.0)
            theta = Math.PI / 4;
        // Halving the atan2 angle keeps theta within (-pi/2, pi/2], so the root returned has a
        // nonnegative real part.
        theta = 0.5f * Math.atan2(c_i, c_r);
        cc.x = (float) (radius * Math.cos(theta));
        cc.y = (float) (radius * Math.sin(theta));
        return (cc);
    }

    complex real_cmplx_mul(float r, complex c) {
        complex cc = new complex();
        cc.x = c.x * r;
        cc.y = c.y * r;
        return (cc);
    }

    float cmplx_abs(complex c) {
        float f;
        f = (float) Math.sqrt(c.x * c.x + c.y * c.y);
        return (f);
    }

    float real_part(complex c) {
        return (c.x);
    }

    /**
     * Replaces s by s/(2 pi f) in every section, which moves a prototype with unit cutoff to
     * cutoff f. The s term is divided by the scale and the s^2 term by its square. The 2 pi
     * matches tangent_warp, which returns its warped frequency divided by 2 pi.
     */
    void cutoff_alter(float[] sn, float[] sd, int ns, float f) {
        int i, iptr;
        float scale = (float) (2.0 * Math.PI * f);
        iptr = 0;
        for (i = 0; i < ns; i++) {
            sn[iptr + 1] = sn[iptr + 1] / scale;
            sn[iptr + 2] = sn[iptr + 2] / (scale * scale);
            sd[iptr + 1] = sd[iptr + 1] / scale;
            sd[iptr + 2] = sd[iptr + 2] / (scale * scale);
            iptr = iptr + 3;
        }
    }

    /**
     * A conjugate pole p gives the section 1/(|p|^2 - 2 Re(p) s + s^2), which is (s - p)(s - conj
     * p) expanded. A real pole gives the first-order section 1/(-p + s), with zero s^2 term. There
     * is one section per stored pole.
     */
    void lowpass(complex[] p, char[] ptype, int np, float[] sn, float[] sd, int[] ns) {
        int i, iptr;
        ns[0] = 0;
        iptr = 0;
        for (i = 0; i < np; i++) {
            if (ptype[i] == 'C') {
                sn[iptr] = 1.0f;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = real_part(cmplx_mul(p[i], cmplx_conjg(p[i])));
                sd[iptr + 1] = -2 * real_part(p[i]);
                sd[iptr + 2] = 1.0f;
                iptr = iptr + 3;
                ns[0]++;
            } else if (ptype[i] == 'S') {
                sn[iptr] = 1.0f;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = -real_part(p[i]);
                sd[iptr + 1] = 1.0f;
                sd[iptr + 2] = 0.0f;
                iptr = iptr + 3;
                ns[0]++;
            }
        }
    }

    /**
     * Applies s -> (s^2 + a)/(b s), with a = wl*wh and b = wh - wl in radians, which doubles the
     * order. Each conjugate pole splits into the roots of s^2 - b p s + a, (b p ± sqrt((b p)^2 -
     * 4a))/2, giving two sections with numerator b s. A real pole gives one section with
     * denominator a - b p s + s^2.
     */
    void lp_to_bp(complex[] p, char[] ptype, int np, float fl, float fh, float[] sn, float[] sd, int[] ns) {
        complex p1, p2, ctemp;
        float pi = 3.1415927f;
        float twopi = 2 * pi;
        float a = twopi * twopi * fl * fh;
        float b = twopi * (fh - fl);
        ns[0] = 0;
        int iptr = 0;
        for (int i = 0; i < np; i++) {
            if (ptype[i] == 'C') {
                ctemp = real_cmplx_mul(b, p[i]);
                ctemp = cmplx_mul(ctemp, ctemp);
                ctemp = cmplx_sub(ctemp, cmplx(4 * a, 0.0f));
                ctemp = cmplx_sqrt(ctemp);
                p1 = real_cmplx_mul(0.5f, cmplx_add(real_cmplx_mul(b, p[i]), ctemp));
                p2 = real_cmplx_mul(0.5f, cmplx_sub(real_cmplx_mul(b, p[i]), ctemp));

                sn[iptr] = 0.0f;
                sn[iptr + 1] = b;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = real_part(cmplx_mul(p1, cmplx_conjg(p1)));
                sd[iptr + 1] = -2 * real_part(p1);
                sd[iptr + 2] = 1.0f;
                iptr += 3;

                sn[iptr] = 0.0f;
                sn[iptr + 1] = b;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = real_part(cmplx_mul(p2, cmplx_conjg(p2)));
                sd[iptr + 1] = -2 * real_part(p2);
                sd[iptr + 2] = 1.0f;
                iptr += 3;
                ns[0] += 2;
            } else if (ptype[i] == 'S') {
                sn[iptr] = 0.0f;
                sn[iptr + 1] = b;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = a;
                sd[iptr + 1] = -b * real_part(p[i]);
                sd[iptr + 2] = 1.0f;
                iptr += 3;
                ns[0]++;
            }
        }
    }

    /**
     * Applies s -> b s/(s^2 + a), so each conjugate pole is first inverted and then split by the
     * same quadratic as in lp_to_bp. Every section gets numerator a + s^2, which puts zeros at ±j
     * sqrt(a), the geometric mean of the band edges. A real pole gives denominator -a p + b s - p
     * s^2.
     */
    void lp_to_br(complex[] p, char[] ptype, int np, float fl, float fh, float[] sn, float[] sd, int[] ns) {
        complex p1, p2, ctemp, pinv;
        float pi = 3.1415927f;
        float twopi = 2 * pi;
        float a = twopi * twopi * fl * fh;
        float b = twopi * (fh - fl);
        ns[0] = 0;
        int iptr = 0;
        for (int i = 0; i < np; i++) {
            if (ptype[i] == 'C') {
                pinv = cmplx_div(cmplx(1.0f, 0.0f), p[i]);
                ctemp = cmplx_mul(real_cmplx_mul(b, pinv), real_cmplx_mul(b, pinv));
                ctemp = cmplx_sub(ctemp, cmplx(4.0f * a, 0.0f));
                ctemp = cmplx_sqrt(ctemp);
                p1 = real_cmplx_mul(0.5f, cmplx_add(real_cmplx_mul(b, pinv), ctemp));
                p2 = real_cmplx_mul(0.5f, cmplx_sub(real_cmplx_mul(b, pinv), ctemp));

                sn[iptr] = a;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 1.0f;
                sd[iptr] = real_part(cmplx_mul(p1, cmplx_conjg(p1)));
                sd[iptr + 1] = -2 * real_part(p1);
                sd[iptr + 2] = 1.0f;
                iptr += 3;

                sn[iptr] = a;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 1.0f;
                sd[iptr] = real_part(cmplx_mul(p2, cmplx_conjg(p2)));
                sd[iptr + 1] = -2 * real_part(p2);
                sd[iptr + 2] = 1.0f;
                iptr += 3;
                ns[0] += 2;
            } else if (ptype[i] == 'S') {
                sn[iptr] = a;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 1.0f;
                sd[iptr] = -a * real_part(p[i]);
                sd[iptr + 1] = b;
                sd[iptr + 2] = -real_part(p[i]);
                iptr += 3;
                ns[0]++;
            }
        }
    }

    /**
     * Applies s -> 1/s by reversing coefficient order. A conjugate pole gives s^2/(1 - 2 Re(p) s +
     * |p|^2 s^2), and a real pole gives s/(1 - p s). cutoff_alter then scales this to the warped
     * low cutoff.
     */
    void lp_to_hp(complex[] p, char[] ptype, int np, float[] sn, float[] sd, int[] ns) {
        int i, iptr;
        ns[0] = 0;
        iptr = 0;
        for (i = 0; i < np; i++) {
            if (ptype[i] == 'C') {
                sn[iptr] = 0.0f;
                sn[iptr + 1] = 0.0f;
                sn[iptr + 2] = 1.0f;
                sd[iptr] = 1.0f;
                sd[iptr + 1] = -2 * real_part(p[i]);
                sd[iptr + 2] = real_part(cmplx_mul(p[i], cmplx_conjg(p[i])));
                iptr += 3;
                ns[0]++;
            } else if (ptype[i] == 'S') {
                sn[iptr] = 0.0f;
                sn[iptr + 1] = 1.0f;
                sn[iptr + 2] = 0.0f;
                sd[iptr] = 1.0f;
                sd[iptr + 1] = -real_part(p[i]);
                sd[iptr + 2] = 0.0f;
                iptr += 3;
                ns[0]++;
            }
        }
    }

    /**
     * Returns tan(2 pi f t/2) * (2/t) / (2 pi). With t = 2 and f = fc*ts/2 from iir_design, this
     * is tan(pi fc ts)/(2 pi). For fc = 10 and ts = 0.01: tan(0.314)/6.283 = 0.325/6.283, about
     * 0.0517.
     */
    float tangent_warp(float f, float t) {
        double twopi = 2.0 * Math.PI;
        double angle = twopi * f * t / 2.0;
        double warp = 2 * Math.tan(angle) / t;
        warp = warp / twopi;
        return ((float) warp);
    }
}
