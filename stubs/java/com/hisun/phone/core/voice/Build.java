// Stand-in for the cloopen VoIP SDK's (com.hisun) Build: the library's version.
package com.hisun.phone.core.voice;

public final class Build {
    public static final class LIBVERSION {
        /**
         * Fixed text, no version.
         */
        public static final String FULL_VERSION = "stand-in";
    }
}
