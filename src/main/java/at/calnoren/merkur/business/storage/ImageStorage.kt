/*
 * Downloads an image through Glide and suspends the caller until Glide's listener reports success
 * or failure, resuming exactly once with no value.
 */
package at.calnoren.merkur.business.storage

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.FileNotFoundException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

class ImageStorage @Inject constructor(private val glide: RequestManager) : IImageStorage {

    /**
     * A fresh timestamp signature gives every call its own cache key, so Glide fetches the URI
     * again instead of reusing a cached file.
     */
    override suspend fun loadImage(imageUri: String) = suspendCancellableCoroutine<Unit> { cont ->
        glide.downloadOnly().load(imageUri).apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis())))
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {

                    // Only a missing file becomes ImageStorageException; an unknown host, any
                    // other cause or a null exception counts as a network failure.
                    val exception = when (e?.rootCauses?.firstOrNull()) {
                        is FileNotFoundException -> ImageStorageException()
                        is UnknownHostException -> ImageStorageNetworkException()
                        else -> ImageStorageNetworkException()
                    }
                    // tryResume returns a token only while the continuation is active, so a
                    // cancelled or already resumed coroutine is not resumed twice.
                    cont.tryResumeWithException(exception)?.let { cont.completeResume(it) }

                    return true
                }

                override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    cont.tryResume(Unit)?.let { cont.completeResume(it) }
                    return true
                }
            })
            .submit()
    }
}
