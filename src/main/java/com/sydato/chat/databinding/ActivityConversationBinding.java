/*
 * Gives typed references to the views of the conversation layout. inflate() creates the layout
 * without a parent and passes it to bind(). bind() looks up seven child ids in order, fails on the
 * first one missing, and casts the root to FrameLayout. Once an instance exists, every view field
 * is set.
 */
package com.sydato.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.chat.R;
import com.sydato.chat.conversation.view.ConversationRecyclerView;
import com.sydato.chat.conversation.view.TypingIndicatorView;

/**
 * The only constructor is private, so instances come only from bind() after every view has been
 * found.
 */
public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton attachImage;

  @NonNull
  public final LinearLayout composerBackground;

  @NonNull
  public final EditText composerMessageText;

  @NonNull
  public final ConversationRecyclerView conversationRecyclerView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final ImageButton send;

  @NonNull
  public final TypingIndicatorView typingIndicator;

  /**
   * Takes every found view and the root, and stores them unchanged.
   */
  private ActivityConversationBinding(@NonNull FrameLayout rootView, @NonNull ImageButton attachImage,
      @NonNull LinearLayout composerBackground, @NonNull EditText composerMessageText,
      @NonNull ConversationRecyclerView conversationRecyclerView,
      @NonNull ContentLoadingProgressBar loading, @NonNull ImageButton send,
      @NonNull TypingIndicatorView typingIndicator) {
    this.rootView = rootView;
    this.attachImage = attachImage;
    this.composerBackground = composerBackground;
    this.composerMessageText = composerMessageText;
    this.conversationRecyclerView = conversationRecyclerView;
    this.loading = loading;
    this.send = send;
    this.typingIndicator = typingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root is not attached, so the caller must add
    // it, for example through setContentView.
    return bind(inflater.inflate(R.layout.activity_conversation, null, false));
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // id always holds the id currently sought, so the error after the block can name the missing
    // one.
    int id = R.id.attachImage;
    // Any failed lookup breaks out of this labelled block, skipping the return and reaching the
    // error.
    missingId: {
      ImageButton attachImage = ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) break missingId;
      id = R.id.composerBackground;
      LinearLayout composerBackground = ViewBindings.findChildViewById(rootView, id);
      if (composerBackground == null) break missingId;
      id = R.id.composerMessageText;
      EditText composerMessageText = ViewBindings.findChildViewById(rootView, id);
      if (composerMessageText == null) break missingId;
      id = R.id.conversationRecyclerView;
      ConversationRecyclerView conversationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationRecyclerView == null) break missingId;
      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      id = R.id.send;
      ImageButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) break missingId;
      id = R.id.typingIndicator;
      TypingIndicatorView typingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicator == null) break missingId;
      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivityConversationBinding((FrameLayout) rootView, attachImage, composerBackground,
          composerMessageText, conversationRecyclerView, loading, send, typingIndicator);
    }
    // getResourceName gives the full "package:type/name" form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
