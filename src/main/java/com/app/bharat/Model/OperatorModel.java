package com.app.bharat.Model;

/**
 * Declared as the element type of OperatorsList's unused dataModels list; the list itself is
 * filled with OperatorDataModel rows.
 */
public class OperatorModel {
}
