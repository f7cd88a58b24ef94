package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * The notice block of a study reminder (StudyRemindBean); no screen reads its values.
 */
public class Notice implements Serializable {
}
