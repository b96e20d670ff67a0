package in.peldatra.competitive_exams_preparation_textbook.ViewHolder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import in.peldatra.competitive_exams_preparation_textbook.NativeTemplateStyle;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.TemplateView;

/**
 * Holds one native ad row (layout my_ad_card_view) of the lists that mix ads with their items.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    private final TemplateView templateView;

    public AdViewHolder(View itemView) {
        super(itemView);
        templateView = itemView.findViewById(R.id.my_template);
    }

    /**
     * Shows the given ad in the row's template view, styled as the app's other native ads.
     */
    public void setNativeAd(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable()).build();
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }
}
