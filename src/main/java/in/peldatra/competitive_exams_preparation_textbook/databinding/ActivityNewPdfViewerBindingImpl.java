/*
 * Fills in the abstract binding for activity_new_pdf_viewer by mapping the layout's views into a
 * four-slot array and passing them to the parent constructor. No values are bound to the views, so
 * rebinding only manages a single dirty flag. invalidateAll raises the flag, executeBindings
 * lowers it, and hasPendingBindings reports whether it is raised.
 */
package in.peldatra.competitive_exams_preparation_textbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.peldatra.competitive_exams_preparation_textbook.R;

@SuppressWarnings("ALL")
public class ActivityNewPdfViewerBindingImpl extends ActivityNewPdfViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets its own slot in the bindings array. Slot 0 is left for the root layout,
        // which is why mapBindings is asked for 4 slots.
        sViewsWithIds.put(R.id.pdfView, 1);
        sViewsWithIds.put(R.id.tvPageNo, 2);
        sViewsWithIds.put(R.id.adView, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityNewPdfViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNewPdfViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read back by the same numbers. For example, R.id.tvPageNo was put at 2, so
        // bindings[2] is cast to TextView.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[3]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag. setRootTag then stores this binding on root so later bind calls
        // can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
