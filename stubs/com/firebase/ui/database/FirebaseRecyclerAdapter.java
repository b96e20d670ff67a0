/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (see FirebaseRecyclerOptions for why the served AAR is not
 * used). The app only declares fields of this type and never creates one.
 */
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
