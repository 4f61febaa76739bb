package com.sydato.android.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A placeholder row of a list with nothing to show. */
class ViewHolderEmpty(parent: ViewGroup, @LayoutRes layoutRes: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
