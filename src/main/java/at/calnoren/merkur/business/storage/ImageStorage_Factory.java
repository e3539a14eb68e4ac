/*
 * Supplies ImageStorage objects to Dagger. Each get() call obtains a Glide RequestManager from the
 * stored provider and passes it to the ImageStorage constructor through newInstance; create() only
 * wraps the provider.
 */
package at.calnoren.merkur.business.storage;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageStorage_Factory implements Factory<ImageStorage> {
  private final Provider<RequestManager> glideProvider;

  public ImageStorage_Factory(Provider<RequestManager> glideProvider) {
    this.glideProvider = glideProvider;
  }

  @Override public ImageStorage get() {
    return newInstance(glideProvider.get());
  }

  public static ImageStorage_Factory create(Provider<RequestManager> glideProvider) {
    return new ImageStorage_Factory(glideProvider);
  }

  public static ImageStorage newInstance(RequestManager glide) {
    return new ImageStorage(glide);
  }
}
