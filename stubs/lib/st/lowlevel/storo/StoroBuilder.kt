// Stand-in for the Storo library's builder (st.lowlevel.storo), written for this app from its
// callers: only the members the app uses. Not the original library's code.
package st.lowlevel.storo

import android.content.Context
import java.io.File

/** Sets up Storo: configure(maxSize in bytes).setDefaultCacheDirectory(context).initialize(). */
class StoroBuilder private constructor(private val maxSize: Long) {

    private var directory: File? = null

    /** Keeps the values in a "storo" folder of the app's cache directory. */
    fun setDefaultCacheDirectory(context: Context): StoroBuilder {
        directory = File(context.cacheDir, "storo")
        return this
    }

    fun initialize() {
        Storo.setUp(checkNotNull(directory) { "No cache directory set" }, maxSize)
    }

    companion object {
        fun configure(maxSize: Long): StoroBuilder = StoroBuilder(maxSize)
    }
}
