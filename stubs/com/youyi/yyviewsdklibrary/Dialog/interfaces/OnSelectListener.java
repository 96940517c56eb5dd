// Stand-in for the maker's view library: the popup's choice.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int which, String text);
}
