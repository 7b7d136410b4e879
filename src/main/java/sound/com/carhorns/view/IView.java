package sound.com.carhorns.view;

/**
 * What the pages ask of the activity that holds them: the selected wheel images and horn sound,
 * the page shown, and the torch.
 */
public interface IView {

    int getWheelPressedState();

    int getWheelNormalState();

    int getHornSoundRaw();

    void changeRawSound(int rawSound);

    void setWheelBackgroundPressedState(int background);

    void setWheelBackgroundNormalState(int background);

    void showFragmentPage(int page);

    void turnOnTheFlashLight();
}
