package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One person who liked a class-trends post (ClassTrendsBean); no screen reads its values.
 */
public class FavourPeople implements Serializable {
}
