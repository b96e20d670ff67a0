/*
 * Gives typed access to the adView, pdfView and tvPageNo views of the activity_online_pdf_viewer
 * layout and provides static factories for the binding. Each overload without a component argument
 * supplies DataBindingUtil.getDefaultComponent() and calls the matching overload that takes one.
 * Those overloads hand the layout id to ViewDataBinding, which inflates or binds the view and
 * returns the subclass instance. Callers therefore get a binding object whose three fields are
 * already set.
 */
package in.peldatra.competitive_exams_preparation_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdView;

import in.peldatra.competitive_exams_preparation_textbook.R;

@SuppressWarnings("ALL")
public abstract class ActivityOnlinePdfViewerBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvPageNo;

  /**
   * The fields are final and set once here, from views the subclass has already found.
   * _localFieldCount goes to the base class as the number of observed fields.
   */
  protected ActivityOnlinePdfViewerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdView adView, PDFView pdfView, TextView tvPageNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.pdfView = pdfView;
    this.tvPageNo = tvPageNo;
  }

  @NonNull
  public static ActivityOnlinePdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_online_pdf_viewer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOnlinePdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOnlinePdfViewerBinding>inflateInternal(inflater, R.layout.activity_online_pdf_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnlinePdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_online_pdf_viewer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOnlinePdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null root and attachToRoot set to false leaves the new view without a
    // parent, for the caller to place.
    return ViewDataBinding.<ActivityOnlinePdfViewerBinding>inflateInternal(inflater, R.layout.activity_online_pdf_viewer, null, false, component);
  }

  public static ActivityOnlinePdfViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityOnlinePdfViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the cast narrows it to this type.
    return (ActivityOnlinePdfViewerBinding)bind(component, view, R.layout.activity_online_pdf_viewer);
  }
}
