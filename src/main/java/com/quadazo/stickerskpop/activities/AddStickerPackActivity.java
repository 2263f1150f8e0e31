package com.quadazo.stickerskpop.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that add a sticker pack to WhatsApp.
 */
public abstract class AddStickerPackActivity extends AppCompatActivity {
}
