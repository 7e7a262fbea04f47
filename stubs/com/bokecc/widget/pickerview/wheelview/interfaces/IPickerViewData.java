// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// an option that shows its own text.
package com.bokecc.widget.pickerview.wheelview.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
