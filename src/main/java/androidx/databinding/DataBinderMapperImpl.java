package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name; it merges the app's mapper with those of the
 * libraries the app's mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    // Only the app's own generated mapper is registered here.
    addMapper(new at.lordenex.merkurapp.DataBinderMapperImpl());
  }
}
