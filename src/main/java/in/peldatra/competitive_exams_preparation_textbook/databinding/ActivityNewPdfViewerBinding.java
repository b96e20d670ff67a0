/*
 * Exposes the ad banner, PDF viewer and page-number text of the activity_new_pdf_viewer layout as
 * typed fields, and offers static ways to create the binding. The inflate overloads without a
 * component argument pass DataBindingUtil's default component to the overloads that take one, and
 * those inflate the layout through ViewDataBinding. bind works the same way for a view that is
 * already inflated. The concrete subclass supplies the constructor arguments, so callers reach the
 * three fields through these static entry points.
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
public abstract class ActivityNewPdfViewerBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvPageNo;

  /**
   * The three views arrive already looked up. _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ActivityNewPdfViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, PDFView pdfView, TextView tvPageNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.pdfView = pdfView;
    this.tvPageNo = tvPageNo;
  }

  @NonNull
  public static ActivityNewPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_new_pdf_viewer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNewPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root. With a
    // null root, no parent layout parameters are applied.
    return ViewDataBinding.<ActivityNewPdfViewerBinding>inflateInternal(inflater, R.layout.activity_new_pdf_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_new_pdf_viewer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNewPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the layout is inflated on its own and the caller attaches
    // it.
    return ViewDataBinding.<ActivityNewPdfViewerBinding>inflateInternal(inflater, R.layout.activity_new_pdf_viewer, null, false, component);
  }

  public static ActivityNewPdfViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityNewPdfViewerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewPdfViewerBinding)bind(component, view, R.layout.activity_new_pdf_viewer);
  }
}
