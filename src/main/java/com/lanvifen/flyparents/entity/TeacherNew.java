package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One teacher of the bind-info reply (BindDataBean); no screen reads its values.
 */
public class TeacherNew implements Serializable {
}
