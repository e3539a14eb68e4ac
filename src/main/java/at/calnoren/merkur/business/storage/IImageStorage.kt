/*
 * Declares a suspending image load that signals failure through two exception types.
 */
package at.calnoren.merkur.business.storage

interface IImageStorage {
    @Throws(ImageStorageException::class, ImageStorageNetworkException::class)
    suspend fun loadImage(imageUri: String)
}
