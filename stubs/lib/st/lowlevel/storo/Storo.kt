// Stand-in for the Storo library (st.lowlevel.storo), written for this app from its callers:
// only the members the app uses. Not the original library's code.
package st.lowlevel.storo

import com.google.gson.Gson
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * A key-value store of objects. Values are written as Gson JSON, one file per key in the
 * directory StoroBuilder set up, and kept in memory as JSON too, so each get returns a new copy.
 * put and get do their work when execute() is called.
 */
object Storo {

    private val gson = Gson()
    private val memory = HashMap<String, String>()
    private var directory: File? = null
    private var maxSize = 0L

    fun put(key: String, value: Any?): Put = Put(key, value)

    fun <T> get(key: String, type: Class<T>): Get<T> = Get(key, type)

    @Synchronized
    fun contains(key: String): Boolean = memory.containsKey(key) || fileOf(key).exists()

    /** Removes the entry; false if there was none. */
    @Synchronized
    fun delete(key: String): Boolean {
        val inMemory = memory.remove(key) != null
        val onDisk = fileOf(key).delete()
        return inMemory || onDisk
    }

    class Put internal constructor(private val key: String, private val value: Any?) {
        fun execute(): Boolean = write(key, gson.toJson(value))
    }

    class Get<T> internal constructor(private val key: String, private val type: Class<T>) {
        /** The stored value, or null (whatever T is) when the key is absent. */
        fun execute(): T {
            val json = read(key)
            @Suppress("UNCHECKED_CAST")
            return if (json == null) null as T else gson.fromJson(json, type)
        }
    }

    @Synchronized
    internal fun setUp(dir: File, size: Long) {
        dir.mkdirs()
        directory = dir
        maxSize = size
        memory.clear()
    }

    @Synchronized
    private fun write(key: String, json: String): Boolean {
        val file = fileOf(key)
        file.writeText(json)
        memory[key] = json
        trimTo(maxSize, file)
        return true
    }

    @Synchronized
    private fun read(key: String): String? {
        memory[key]?.let { return it }
        val file = fileOf(key)
        if (!file.exists()) return null
        return file.readText().also { memory[key] = it }
    }

    /** Drops the oldest entries, never keep, while the files take more than size bytes. */
    private fun trimTo(size: Long, keep: File) {
        val files = directory?.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= size) break
            if (file == keep) continue
            total -= file.length()
            file.delete()
            memory.remove(URLDecoder.decode(file.name, "UTF-8"))
        }
    }

    private fun fileOf(key: String): File {
        val dir = checkNotNull(directory) { "Storo is not initialized: call StoroBuilder...initialize() first" }
        return File(dir, URLEncoder.encode(key, "UTF-8"))
    }
}
