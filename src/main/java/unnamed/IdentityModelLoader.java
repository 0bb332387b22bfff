/*
 * Passes a model through Glide unchanged: the loader keys each load by an ObjectKey of the model,
 * and its fetcher hands that same model straight to the callback. The factory always builds the
 * shared loader singleton. Both singletons are raw instances cast to whatever type the caller asks
 * for, which works because neither holds type-specific state.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A simple model loader that just returns the model.
 *
 * @param <Model> The type that will be loaded directly.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {

  /**
   * One raw instance serves every Model type; get() casts it on each call.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader();

  @Deprecated
  public IdentityModelLoader() {}

  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> get() {
    return (IdentityModelLoader<T>) INSTANCE;
  }

  @Override
  public LoadData<Model> buildLoadData(
      @NonNull Model model, int width, int height, @NonNull Options options) {
    // The cache key wraps the model itself, so the model's equals and hashCode decide whether two
    // loads share a cache entry.
    return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Accepts every model, so once registered for a type this loader claims all models of that
    // type.
    return true;
  }

  /**
   * A {@link ModelLoaderFactory} for creating {@link IdentityModelLoader}s for a given type.
   *
   * @param <Model> The type that will be returned as the data type.
   */
  public static class IdentityModelLoaderFactory<Model>
      implements ModelLoaderFactory<Model, Model> {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final IdentityModelLoaderFactory<?> INSTANCE = new IdentityModelLoaderFactory();

    @Deprecated
    public IdentityModelLoaderFactory() {}

    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoaderFactory<T> getInstance() {
      return (IdentityModelLoaderFactory<T>) INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      return (ModelLoader<Model, Model>) IdentityModelLoader.get();
    }

    @Override
    public void teardown() {
      // Nothing to release.
    }
  }

  public static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
    public final Model model;

    public IdentityDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> onReady) {
      // Delivers the model at once on the calling thread, which is why cleanup and cancel have no
      // work to do.
      onReady.onDataReady(model);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Model> getDataClass() {
      // Reports the model's runtime class, which may be a subclass of the type the loader was
      // registered for.
      @SuppressWarnings("unchecked")
      Class<Model> result = (Class<Model>) model.getClass();
      return result;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // LOCAL tells Glide the data did not come from a remote source.
      return DataSource.LOCAL;
    }
  }
}
