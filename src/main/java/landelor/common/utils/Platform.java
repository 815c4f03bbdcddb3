/*
 * Maps the os.name system property to an OSType by substring tests tried in a fixed order, so the
 * first match wins. For example, "Mac OS X" contains "mac" and becomes OSX.
 */
package landelor.common.utils;

import java.util.Locale;

/**
 * The operating system this program runs on, read from the os.name system property.
 */
public final class Platform {

    public enum OSType {
        Linux, Windows, OSX, Unix, Unknown
    }

    public static OSType osType() {
        // A missing property gives "", hence Unknown; Locale.ROOT keeps the lowercasing
        // independent of the default locale.
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("linux")) {
            return OSType.Linux;
        }
        if (name.contains("windows")) {
            return OSType.Windows;
        }
        if (name.contains("mac")) {
            return OSType.OSX;
        }
        if (name.contains("nix") || name.contains("aix") || name.contains("sunos")
                || name.contains("bsd")) {
            return OSType.Unix;
        }
        return OSType.Unknown;
    }

    public static boolean isLinux() {
        return osType() == OSType.Linux;
    }

    private Platform() {
    }
}
