/*
 * Immutable pair of ints read from the JSON keys "dst" and "par" through a Moshi-generated
 * adapter, with value equality over both fields.
 */
package com.calvera.online.zip;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class DstPar {
    private final int dst;
    private final int par;

    public DstPar(@Json(name = "dst") int dst, @Json(name = "par") int par) {
        this.dst = dst;
        this.par = par;
    }

    public final int getDst() {
        return this.dst;
    }

    public final int getPar() {
        return this.par;
    }

    /**
     * Returns the same field as getDst, and getParallelism likewise mirrors getPar, so either pair
     * of getters can be used.
     */
    public final int getDestination() {
        return this.dst;
    }

    public final int getParallelism() {
        return this.par;
    }

    public final DstPar copy(@Json(name = "dst") int dst, @Json(name = "par") int par) {
        return new DstPar(dst, par);
    }

    public String toString() {
        return "DstPar(dst=" + this.dst + ", par=" + this.par + ")";
    }

    public int hashCode() {
        // Int arithmetic wraps on overflow. For dst=2 and par=3 the hash is 65, while (1,0) and
        // (0,31) both give 31, so unequal pairs can collide.
        return this.dst * 31 + this.par;
    }

    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise the other object must be a DstPar and
        // both fields must match.
        if (this != other) {
            if (other instanceof DstPar) {
                DstPar that = (DstPar) other;
                if (this.dst == that.dst && this.par == that.par) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
