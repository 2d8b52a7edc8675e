/*
 * Holds an immutable major.minor.patch version whose parts are each checked to lie in 0..255. The
 * parts are packed into one int code, and that code alone drives ordering, equality and hashing.
 * DEFAULT is 1.3.50.
 */
package version;

import internal.support.ExceptionHelper;

public final class Version implements Comparable {

    private static final int MAX_VALUE = 255;

    public final int major;

    public final int minor;

    public final int patch;

    public final int code;

    public static final Version DEFAULT = new Version(1, 3, 50);


    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // A part such as 256 or -1 throws here, which keeps each part within 8 bits so the packed
        // code never mixes neighbouring parts.
        if(major < 0 || MAX_VALUE < major ||
                minor < 0 || MAX_VALUE  < minor ||
                patch < 0 || MAX_VALUE  < patch) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }

        /* packed version code used for comparison, equality and hashing */
        this.code = ((major << 16) + (minor << 8) + patch);
    }

    @Override
    public int compareTo(Object o) {
        // A non-Version argument fails this cast with ClassCastException; a null one goes to
        // checkParameterNotNull, which throws an IllegalArgumentException naming other.
        Version other = (Version) o;
        if (other == null) {
            ExceptionHelper.checkParameterNotNull("other");
            throw null;
        }

        // Codes lie in 0..16777215, so the subtraction cannot overflow: 1.3.50 (66354) minus 1.2.0
        // (66048) gives 306, a positive result.
        return code - other.code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // we are equal if we are the same instance ;)

        Version other = obj instanceof Version ? (Version) obj : null;
        if (other != null) {
            // Equal codes mean equal parts, since each part occupies its own 8 bits of the code.
            return this.code == other.code;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return code ;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
