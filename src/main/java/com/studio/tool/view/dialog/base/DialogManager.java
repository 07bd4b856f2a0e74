/*
 * Holds registered dialog entries and shows them either by numeric slot or directly by class.
 * Entries registered with an index below APPEND_INDEX go into a sparse map keyed by that index,
 * and entries registered with APPEND_INDEX go into an ordered fallback list. showAt looks up the
 * slot and runs it directly if it is an action entry. Otherwise it instantiates the dialog class
 * reflectively when the entry's condition allows. For slots of 11 or more with nothing to show, it
 * may fall back to the first appended entry whose condition passes, at most five times as counted
 * in shared preferences. The static show overloads bypass registration entirely.
 */
package com.studio.tool.view.dialog.base;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.SharedPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    /**
     * Passing this as the index to register sends the entry to the fallback list instead of the
     * indexed map.
     */
    public static final int APPEND_INDEX = Integer.MAX_VALUE;
    private SparseArray<DialogEntry> dialogsByIndex = new SparseArray<>();
    private List<DialogEntry> appendedDialogs = new ArrayList<>();
    /**
     * showAt considers the fallback list only for slot indexes at or above this value.
     */
    private static final int OLD_USER_THRESHOLD = 11;
    private Class<? extends BaseDialogFragment> dialogClass;
    /**
     * Nothing is shown when the slot is empty, its condition fails or instantiation throws, unless
     * the fallback path below supplies a dialog.
     */
    public void showAt(FragmentManager fragmentManager, int index) {
        DialogEntry entry = dialogsByIndex.get(index);
        if (entry != null) {
            if(entry.type == DialogEntry.TYPE_ACTION && entry.action != null) {
                entry.action.run();
                return;
            }
        }

        BaseDialogFragment dialog = createDialog(entry);
        // Example: showAt(12) with no dialog for slot 12 and a stored count of 4 tries the
        // fallback list and stores 5, so a later call skips the fallback. The count rises even
        // when no appended entry qualifies.
        if (index >= OLD_USER_THRESHOLD && dialog == null) {
            int count = SharedPrefs.getInt2(WApplication.getInstance(), "old_user_show_index", 0);
            if (count < 5) {
                entry = findNextEntry();
                dialog = createDialog(entry);
                SharedPrefs.putInt(WApplication.getInstance(), "old_user_show_index", count + 1);
            }
        }

        if (dialog != null) {
            try {
                if (entry != null) {
                    if (entry.args != null) dialog.setArguments(entry.args);
                    // Written straight onto the new instance so the entry's callback and extra are
                    // in place before show.
                    dialog.callback = entry.callback;
                    dialog.data = entry.extra;
                    dialog.show(fragmentManager, "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setDialogClass(Class<? extends BaseDialogFragment> dialogClass) {
        this.dialogClass = dialogClass;
    }

    /**
     * Scans only the indexed entries, in ascending key order because SparseArray keeps its keys
     * sorted, so the lowest matching index wins. Appended entries are not searched, and classes
     * are compared by identity, so a subclass does not match.
     */
    public DialogEntry findDialog(Class<? extends BaseDialogFragment> dialogClass) {
        for (int i = 0; i < dialogsByIndex.size(); i++) {
            int key = dialogsByIndex.keyAt(i);
            DialogEntry entry = dialogsByIndex.get(key);
            if (entry != null && entry.dialogClass == dialogClass) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The shorter overloads fill the missing callback, arguments or failure runnable with null.
     */
    public static void show(FragmentManager fragmentManager, @NonNull Class<? extends BaseDialogFragment> dialogClass) {
        show(fragmentManager, dialogClass, null, null, null);
    }
    public static void show(FragmentManager fragmentManager, @NonNull Class<? extends BaseDialogFragment> dialogClass, Bundle args) {
        show(fragmentManager, dialogClass, null, args);
    }
    public static void show(FragmentManager fragmentManager, @NonNull Class<? extends BaseDialogFragment> dialogClass, BaseDialogFragment.DialogCallback callback) {
        show(fragmentManager, dialogClass, callback, null, null);
    }
    public static void show(FragmentManager fragmentManager, @NonNull Class<? extends BaseDialogFragment> dialogClass, BaseDialogFragment.DialogCallback callback, Bundle args) {
        show(fragmentManager, dialogClass, callback, args, null);
    }
    public static void show(FragmentManager fragmentManager, @NonNull Class<? extends BaseDialogFragment> dialogClass, BaseDialogFragment.DialogCallback callback, Runnable callbackOnFailed) {
        show(fragmentManager, dialogClass, callback, null, callbackOnFailed);
    }
    /**
     * Needs an accessible no-arg constructor on dialogClass. Both reflective creation failures and
     * show failures go to callbackOnFailed, and exceptions thrown by that runnable are logged
     * rather than propagated.
     */
    public static void show(FragmentManager fragmentManager,
                            @NonNull Class<? extends BaseDialogFragment> dialogClass,
                            BaseDialogFragment.DialogCallback callback,
                            Bundle args,
                            Runnable callbackOnFailed) {
        try {
            BaseDialogFragment dlg = dialogClass.newInstance();
            dlg.setCallback(callback);
            if (args != null) dlg.setArguments(args);
            dlg.show(fragmentManager, "");
        } catch (Exception e) {
            if (callbackOnFailed != null) {
                try {
                    callbackOnFailed.run();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first appended entry, in registration order, whose condition is non-null and
     * passes. Entries without a condition are never picked here, whereas createDialog treats a
     * null condition as always show.
     */
    private DialogEntry findNextEntry() {
        for (DialogEntry entry : appendedDialogs) {
            if (entry.condition != null && entry.condition.shouldShow()) {
                return entry;
            }
        }
        return null;
    }

    public BaseDialogFragment createDialog(DialogEntry entry) {
        // A null condition means show. The condition is evaluated on every call, so its answer may
        // change between calls.
        if (entry != null && (entry.condition == null || entry.condition.shouldShow())) {
            try {
                return entry.dialogClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A second entry at an existing index replaces the first, while appended entries accumulate
     * even when they are duplicates.
     */
    public void register(int index, DialogEntry entry) {
        if (index < Integer.MAX_VALUE) {
            dialogsByIndex.put(index, entry);
        } else {
            appendedDialogs.add(entry);
        }
    }

    public interface ShowCondition {
        boolean shouldShow();
    }

    /**
     * Holds either a dialog class with its condition, callback, arguments and extra, or a bare
     * action; type records which of the two it is.
     */
    public static class DialogEntry {
        public static final int TYPE_DIALOG = 0;
        public static final int TYPE_ACTION = 1;

        @Retention(RetentionPolicy.SOURCE)
        public @interface DialogType {
        }

        public interface DialogAction {
            void run();
        }

        private Class<? extends BaseDialogFragment> dialogClass;
        private DialogAction action;
        private ShowCondition condition;
        private BaseDialogFragment.DialogCallback callback;
        private Bundle args;
        private Object extra;
        private int type;
        public DialogEntry(@NonNull Class<? extends BaseDialogFragment> dialogClass, BaseDialogFragment.DialogCallback callback, ShowCondition condition, Bundle args, Object extra) {
            this.dialogClass = dialogClass;
            this.callback = callback;
            this.condition = condition;
            this.args = args;
            this.extra = extra;
            this.type = TYPE_DIALOG;
        }

        /**
         * Action entries carry no class, condition, callback or arguments.
         */
        public DialogEntry(DialogAction action) {
            this.action = action;
            this.type = TYPE_ACTION;
        }

        public static class DialogEntryBuilder {
            private Class<? extends BaseDialogFragment> dialogClass;
            private DialogAction action;
            private ShowCondition condition;
            private BaseDialogFragment.DialogCallback callback;
            private Bundle args;
            private Object extra;

            public DialogEntryBuilder(@NonNull Class<? extends BaseDialogFragment> dialogClass) {
                this.dialogClass = dialogClass;
            }

            public DialogEntryBuilder setCondition(ShowCondition condition){
                this.condition = condition;
                return this;
            }

            public DialogEntryBuilder setCallback(BaseDialogFragment.DialogCallback callback){
                this.callback = callback;
                return this;
            }

            public DialogEntryBuilder setArgs(Bundle args){
                this.args = args;
                return this;
            }

            public DialogEntryBuilder setExtra(Object extra){
                this.extra = extra;
                return this;
            }

            /**
             * The builder cannot set an action, so build always yields a TYPE_DIALOG entry;
             * forAction creates action entries.
             */
            public DialogEntry build(){
                return new DialogEntry(dialogClass,callback,condition,args,extra);
            }

            public static DialogEntry forAction(DialogAction action) {
                return new DialogEntry(action);
            }
        }

    }
}
