// Stand-in for the class that Android's data-binding compiler generates in the app (this build runs no
// data-binding compiler): DataBindingUtil creates it and asks it for a layout's binding. It merges the
// app module's mapper, which brings in the mappers of the modules it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torlelia.zhensuo.DataBinderMapperImpl());
    }
}
