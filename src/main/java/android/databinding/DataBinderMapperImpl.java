/*
 * Creates the app's own mapper and registers it as the only child of this merged mapper.
 */
package android.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it hands every layout to the app's own mapper
 * (which adds the library adapters' mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.bellabex.carsharing.DataBinderMapperImpl());
  }
}
