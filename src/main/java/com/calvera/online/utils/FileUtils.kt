/*
 * Wraps file copying and deletion, and stores single objects on external storage with Java
 * serialization. Writes and reads report failure through a false or null result plus a log entry
 * instead of throwing. Reading checks each class named in the stream against a name pattern before
 * loading it. readObjectFromDirs searches directories in order for the first matching file.
 */
package com.calvera.online.utils

import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass

@Throws(IOException::class)
fun copyFile(from: File, to: File) = from.copyRecursively(to, true){ _, exception -> throw exception  }

@Throws(IOException::class)
fun copyToStream(from: File, to: FileOutputStream) = from.inputStream().use { it.copyTo(to) }

fun deleteRecursively(fullPath: File) = fullPath.deleteRecursively()

fun isExternalStorageMounted(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()


fun writeObjectToPath(fileLocationName: String, item: Any?): Boolean {
    if (!isExternalStorageMounted()) {
        Log.e("DocViewer-App", "writeObject(): External file system is not available")
        return false
    }
    Log.d("DocViewer-App", "writeObject(): $fileLocationName")
    val storeLocation = File(fileLocationName)
    storeLocation.parentFile?.mkdirs()
    return writeObjectFile(storeLocation, item)
}

// using normal java serialization
fun writeObjectFile(file: File?, obj: Any?): Boolean {
    // A non-serializable object also ends up in the catch, since its exception is an IOException;
    // the file may then be left partly written.
    try {
        FileOutputStream(file).use { fos ->
            ObjectOutputStream(fos.buffered()).use { os->
                os.writeObject(obj)
            }
        }

        return true
    } catch (exception: IOException) {
        Log.e("DocViewer-App", "writeObject(File, T): failed, storeLocationName=" + file?.absolutePath, exception)
    }

    return false
}

// The stored objects are the app's own types and the java.lang, java.util and java.time classes
// they hold (arrays of them included); any other class in a file is refused before it is loaded.
private val storedTypes = Regex("""\[*(L?(java\.(lang|util|time)|com\.calvera)\..*|[ZBCSIJFD])""")

private class StoredObjectInputStream(input: InputStream) : ObjectInputStream(input) {
    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
        // Because the check runs before super.resolveClass, a refused class is never loaded; names
        // such as "[I" or "[Ljava.lang.String;" pass.
        if (!storedTypes.matches(desc.name)) throw InvalidClassException(desc.name, "not a stored type")
        return super.resolveClass(desc)
    }
}

fun readObjectFile(file: File?): Any? {
    // Any Throwable, including a missing file or a refused class, yields null, the same result as
    // reading a stored null.
    try {
        FileInputStream(file).use { fis ->
            StoredObjectInputStream(fis.buffered()).use { os->
                return os.readObject()
            }
        }
    } catch (exception: Throwable) {
        Log.e("DocViewer-App", "readObject(): failed " + if (file == null) "null" else file.absolutePath, exception)
    }

    return null
}

fun readObjectFromDirs(fileName: String, dirNames: Collection<String>?): Any? {
    if (!isExternalStorageMounted()) {
        Log.e("DocViewer-App", "readObject(): External file system is not available")
        return null
    }

    if (dirNames == null) {
        return null
    }

    for (dirName in dirNames) {
        val file = File(dirName, fileName)
        // The first directory holding a regular file decides the result; if reading that file
        // fails, later directories are not tried.
        if (file.exists() && file.isFile) {
            return readObjectFile(file)
        }
    }

    return null
}
