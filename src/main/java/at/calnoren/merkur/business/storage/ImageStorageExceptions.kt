/*
 * Two error types with fixed messages, separating a failed image load from a missing network.
 */
package at.calnoren.merkur.business.storage

private const val LOAD_IMAGE_ERROR = "Loading image failed."
private const val NO_NETWORK_ERROR = "No network connection."

class ImageStorageException : Exception(LOAD_IMAGE_ERROR)

class ImageStorageNetworkException : Exception(NO_NETWORK_ERROR)
