package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One reminder of a study reminder list (StudyRemindBean); no screen reads its values.
 */
public class Remind implements Serializable {
}
