/*
 * Stand-in for the class that Android's Gradle plugin generates for data binding (this Maven build has no such
 * step): DataBindingUtil loads it by this name, and it hands on to the app's own DataBinderMapperImpl.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new in.peldatra.competitive_exams_preparation_textbook.DataBinderMapperImpl());
    }
}
