// Stand-in for com.pchmn.materialchips.model.ChipInterface (MaterialChipsInput, not served): one
// chip of a ChipsInput.
package com.pchmn.materialchips.model;

public interface ChipInterface {

    Object getId();

    String getLabel();

    String getInfo();
}
