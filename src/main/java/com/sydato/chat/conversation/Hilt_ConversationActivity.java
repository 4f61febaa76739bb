package com.sydato.chat.conversation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hilt's base of ConversationActivity, written by hand in generated style (no annotation processing
 * runs). The activity has no injected fields.
 */
public abstract class Hilt_ConversationActivity extends AppCompatActivity {
}
