package unnamed;

/**
 * ItemPresenter subclass that only stores its owning SettingItem in parent.
 */
class ForwardingCallbackAdapter extends SettingItem.ItemPresenter {
    final SettingItem parent;

    ForwardingCallbackAdapter(SettingItem _parent) {
        parent = _parent;
    }
}
