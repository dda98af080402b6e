/*
 * Dialog prompting installation of a 64-bit plugin. Callers set the app name shown in the
 * description, attach close and install handlers, and may keep a plugin name on the dialog to read
 * back through getPluginName.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;

public final class Install64BitPluginDialog extends BaseDialog {

    private Context context;
    private ImageView closeView;
    private TextView descView;
    private Button installButton;
    private String pluginName;

    public Install64BitPluginDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_install_64_bit_plugin);
        this.closeView = findViewById(R.id.iv_close);
        this.descView = findViewById(R.id.tv_desc);
        this.installButton = findViewById(R.id.btn_install);
        // Back dismisses it, but a tap outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Stored only; the dialog itself never reads it.
     */
    public final void setPluginName(String pageName) {
        pluginName = pageName;
    }

    public final String getPluginName() {
        return pluginName;
    }

    /**
     * An empty or null name falls back to "app" before being substituted into the
     * install_64_bit_plugin_desc format string.
     */
    public final void setAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            appName = "app";
        }
        String desc = String.format(context.getString(R.string.install_64_bit_plugin_desc), appName);
        descView.setText(desc);
    }

    public final void setCloseListener(View.OnClickListener listener) {
        this.closeView.setOnClickListener(listener);
    }

    public final void setInstallListener(View.OnClickListener listener) {
        this.installButton.setOnClickListener(listener);
    }
}
