/*
 * Stand-in for the SpinnerDialog library's pick callback, which no registry serves: it receives
 * the picked item and its position in the list the SpinnerDialog was given.
 */
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
