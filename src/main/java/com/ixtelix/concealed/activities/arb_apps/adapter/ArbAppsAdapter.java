/*
 * Feeds a RecyclerView six fixed feature cards, each an icon resource, a title and a description
 * held in an in-memory list. RecyclerView asks for the count, has a card inflated and sized from
 * the parent's width, and then hands the entry at each position to ArbAppsViewHolder, which writes
 * it into that card's views.
 */
package com.ixtelix.concealed.activities.arb_apps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.arb_apps.adapter.view_holders.ArbAppsViewHolder;
import com.ixtelix.concealed.models.ArabiFeature;

import java.util.ArrayList;
import java.util.Arrays;

public class ArbAppsAdapter extends RecyclerView.Adapter<ArbAppsViewHolder> {

    // MARK: - Properties

    private final ArrayList<ArabiFeature> data = new ArrayList<>(Arrays.asList(
            new ArabiFeature(R.drawable.appstore, "أخر التطبيقات", "ننشر افضل التطبيقات في المتجر. بالاضافة الى تطوير التطبيقات التي يطلبها منا متابعينا."),
            new ArabiFeature(R.drawable.newspaper, "أخر الاخبار", "نهتم جدا في الحساب بنشر اخر اخبار التقنية واحدث الاجهزة الذكية المتداولة في السوق."),
            new ArabiFeature(R.drawable.sync, "التحديثات", "ايضا نقوم بشكل دوري بنشر اخر تحديثات ومميزات الانظمة والتطبيقات الجديدة."),
            new ArabiFeature(R.drawable.support, "الدعم الفني", "نستقبل جميع استفساراتكم ومشاكلكم التي تتعلق بالتقنية بشكل مجاني وعلى مدار 24 ساعة."),
            new ArabiFeature(R.drawable.stars, "التقييمات", "نقوم بتجربة وعمل تقييم لأحدث الاجهزة ابتداء من الجوالات ووصولا الى اجهزة الكومبيوتر."),
            new ArabiFeature(R.drawable.design, "تصميم فريد", "يتميز الحساب بتصميمه الفريد من نوعه. دائما نحرص على تقديم محتوى سهل وممتع للعين البشرية.")
    ));

    // MARK: - RecyclerView

    @Override public int getItemCount() {
        // The list is filled once at construction and never changed, so the count is always six.
        return data.size();
    }

    @Override public ArbAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arbapps_layout, parent, false);

        //a third of the parent's width, keeping a 193:250 aspect ratio
        int width = parent.getWidth();
        int itemWidth = width / 3;
        // Example: a 1080 px wide parent gives cards 360 px wide and 360 * 250 / 193 = 466 px
        // tall, since integer division drops the remainder; a parent with width 0 gives 0 by 0
        // cards.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, (itemWidth * 250) / 193));

        return new ArbAppsViewHolder(view);
    }

    @Override public void onBindViewHolder(ArbAppsViewHolder holder, int position) {
        // position indexes straight into data, so it must lie between 0 and getItemCount() - 1.
        holder.configure(data.get(position));
    }
}
