/*
 * Holds one feature card's icon, title and description views, looked up once when the holder is
 * created, and fills them from an ArabiFeature each time the adapter binds a position.
 */
package com.ixtelix.concealed.activities.arb_apps.adapter.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.models.ArabiFeature;

public class ArbAppsViewHolder extends RecyclerView.ViewHolder{

    // MARK: - Properties

    private final ImageView ico;
    private final TextView title;
    private final TextView des;

    // MARK: - Initializer

    public ArbAppsViewHolder(View itemView) {
        super(itemView);

        // These IDs must exist in the inflated card layout, because configure uses the fields
        // without checking them.
        ico = itemView.findViewById(R.id.featureIco);
        title = itemView.findViewById(R.id.featureTitle);
        des = itemView.findViewById(R.id.featureDes);
    }

    // MARK: - Configuration

    public void configure(ArabiFeature feature) {
        ico.setImageResource(feature.getImg());
        title.setText(feature.getTitle());
        des.setText(feature.getDes());
    }
}
