/*
 * Gives typed access to the views of the fragment_survey layout. inflate builds the layout and
 * passes its root to bind, which looks up each required child by id in a fixed order; the first
 * one not found stops the lookups and makes bind throw a NullPointerException naming that id. The
 * disabled and submitted cards come back as their own bindings.
 */
package com.sydato.survey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.survey.R;
import com.sydato.survey.view.ProgressFooterView;
import com.sydato.ui.component.SpaceAwareEmptyState;
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView;

public final class FragmentSurveyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding, not a view; its root is the child with id disabledCard.
   */
  @NonNull
  public final SurveyDisabledCardBinding disabledCard;

  @NonNull
  public final FrameLayout loadingOverlaySurveyView;

  @NonNull
  public final SpaceAwareEmptyState loginRequiredState;

  @NonNull
  public final ProgressFooterView progressFooter;

  @NonNull
  public final GuidebookRecyclerView questionRecyclerView;

  @NonNull
  public final FrameLayout questionRecyclerViewContainer;

  @NonNull
  public final SurveySubmittedCardBinding submittedCard;

  /**
   * Kept as a plain View, so no particular view class is expected under this id.
   */
  @NonNull
  public final View unknownErrorState;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private FragmentSurveyBinding(@NonNull FrameLayout rootView,
      @NonNull SurveyDisabledCardBinding disabledCard,
      @NonNull FrameLayout loadingOverlaySurveyView,
      @NonNull SpaceAwareEmptyState loginRequiredState, @NonNull ProgressFooterView progressFooter,
      @NonNull GuidebookRecyclerView questionRecyclerView,
      @NonNull FrameLayout questionRecyclerViewContainer,
      @NonNull SurveySubmittedCardBinding submittedCard, @NonNull View unknownErrorState) {
    this.rootView = rootView;
    this.disabledCard = disabledCard;
    this.loadingOverlaySurveyView = loadingOverlaySurveyView;
    this.loginRequiredState = loginRequiredState;
    this.progressFooter = progressFooter;
    this.questionRecyclerView = questionRecyclerView;
    this.questionRecyclerViewContainer = questionRecyclerViewContainer;
    this.submittedCard = submittedCard;
    this.unknownErrorState = unknownErrorState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params; when attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the missing view.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.disabledCard;
      // findChildViewById searches the views below rootView, not rootView itself.
      View disabledCard = ViewBindings.findChildViewById(rootView, id);
      if (disabledCard == null) {
        break missingId;
      }
      // The nested binding checks its own children at once and may throw for them before the
      // remaining ids here are checked.
      SurveyDisabledCardBinding binding_disabledCard = SurveyDisabledCardBinding.bind(disabledCard);

      id = R.id.loadingOverlaySurveyView;
      // The result is cast to the declared class where it is assigned, so a view of another class
      // under this id throws ClassCastException.
      FrameLayout loadingOverlaySurveyView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlaySurveyView == null) {
        break missingId;
      }

      id = R.id.loginRequiredState;
      SpaceAwareEmptyState loginRequiredState = ViewBindings.findChildViewById(rootView, id);
      if (loginRequiredState == null) {
        break missingId;
      }

      id = R.id.progressFooter;
      ProgressFooterView progressFooter = ViewBindings.findChildViewById(rootView, id);
      if (progressFooter == null) {
        break missingId;
      }

      id = R.id.questionRecyclerView;
      GuidebookRecyclerView questionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (questionRecyclerView == null) {
        break missingId;
      }

      id = R.id.questionRecyclerViewContainer;
      FrameLayout questionRecyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionRecyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.submittedCard;
      View submittedCard = ViewBindings.findChildViewById(rootView, id);
      if (submittedCard == null) {
        break missingId;
      }
      SurveySubmittedCardBinding binding_submittedCard = SurveySubmittedCardBinding.bind(submittedCard);

      id = R.id.unknownErrorState;
      View unknownErrorState = ViewBindings.findChildViewById(rootView, id);
      if (unknownErrorState == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, or this cast throws.
      return new FragmentSurveyBinding((FrameLayout) rootView, binding_disabledCard,
          loadingOverlaySurveyView, loginRequiredState, progressFooter, questionRecyclerView,
          questionRecyclerViewContainer, binding_submittedCard, unknownErrorState);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
