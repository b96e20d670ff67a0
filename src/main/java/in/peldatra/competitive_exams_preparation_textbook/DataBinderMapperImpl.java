/*
 * Maps layout resources to the binding classes of the two PDF viewer screens. A lookup goes from a
 * layout ID to a small local number, and then the view's root tag is compared with the expected
 * "layout/<name>_0" string before the matching binding is built. getLayoutId runs the reverse path
 * from tag to layout ID, and the library's base adapter mapper is returned as a dependency.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.peldatra.competitive_exams_preparation_textbook.databinding.ActivityNewPdfViewerBindingImpl;
import in.peldatra.competitive_exams_preparation_textbook.databinding.ActivityOnlinePdfViewerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYNEWPDFVIEWER = 1;

  private static final int LAYOUT_ACTIVITYONLINEPDFVIEWER = 2;

  /**
   * Maps a layout resource ID to a local constant; SparseIntArray.get returns 0 for a missing key,
   * which is why the constants start at 1 and 0 means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_pdf_viewer, LAYOUT_ACTIVITYNEWPDFVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_online_pdf_viewer, LAYOUT_ACTIVITYONLINEPDFVIEWER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts missing from the table skip straight to return null, so the caller receives null for
    // any layout this class does not map.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is rejected outright; a tag that is present but
      // different throws IllegalArgumentException below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWPDFVIEWER: {
          if ("layout/activity_new_pdf_viewer_0".equals(tag)) {
            return new ActivityNewPdfViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_pdf_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONLINEPDFVIEWER: {
          if ("layout/activity_online_pdf_viewer_0".equals(tag)) {
            return new ActivityOnlinePdfViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_online_pdf_viewer is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a view array every path after the tag check returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from tag to layout ID; a null or unknown tag gives 0, while
    // "layout/activity_new_pdf_viewer_0" gives R.layout.activity_new_pdf_viewer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID not in the table, so only ID 0 maps to a name,
    // "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_new_pdf_viewer_0", R.layout.activity_new_pdf_viewer);
      sKeys.put("layout/activity_online_pdf_viewer_0", R.layout.activity_online_pdf_viewer);
    }
  }
}
