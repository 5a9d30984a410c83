package util;

/**
 * The state of one loaded rewarded video; SettingActivity makes a new one on each load.
 */
public class RewardState {
}
