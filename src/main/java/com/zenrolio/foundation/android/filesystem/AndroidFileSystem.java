package com.zenrolio.foundation.android.filesystem;

import com.zenrolio.foundation.dependency.Dependency;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

/**
 * Provides the generic FileSystem services for the Android platform.
 */
public class AndroidFileSystem implements Dependency {
    /**
     * Logger under this class name; no member of this class uses it.
     */
    private static final LogFacade logger = LoggerFactory.createLogger("AndroidFileSystem");
}
