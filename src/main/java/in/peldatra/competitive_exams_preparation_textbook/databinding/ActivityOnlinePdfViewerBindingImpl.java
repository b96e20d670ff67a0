/*
 * Completes the abstract binding for activity_online_pdf_viewer. Its public constructor collects
 * the layout's views into an array indexed by sViewsWithIds and passes them up by slot number.
 * Nothing is bound to the views, so the only state is mDirtyFlags, guarded by this object's lock.
 * The constructor leaves the flag at 1, so hasPendingBindings stays true until executeBindings
 * resets it to 0.
 */
package in.peldatra.competitive_exams_preparation_textbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.peldatra.competitive_exams_preparation_textbook.R;

@SuppressWarnings("ALL")
public class ActivityOnlinePdfViewerBindingImpl extends ActivityOnlinePdfViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 1 to 3, and slot 0 holds the root RelativeLayout, which gives the array
        // size of 4 passed to mapBindings.
        sViewsWithIds.put(R.id.pdfView, 1);
        sViewsWithIds.put(R.id.tvPageNo, 2);
        sViewsWithIds.put(R.id.adView, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityOnlinePdfViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityOnlinePdfViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local fields, so onFieldChange has nothing to react to and returns false.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[3]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned. It overwrites the all-ones initial flag with 1
        // and asks for a rebind.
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
