package com.lanvifen.flyparents.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lanvifen.flyparents.entity.StudentNew

/**
 * <pre>
 *     desc   : 使用room的方法
 * </pre>
 */
@Database(entities = [StudentNew::class], version = 3)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getStudentDao(): StudentDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = getDatabase(context)

        fun getDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checks again under the lock so two threads cannot each build a database;
                // @Volatile makes the instance visible to other threads.
                instance ?: buildDatabase(context).also { instance = it }
            }

        /**
         * With no migration path, a version change drops the tables and the stored students rather
         * than failing. The screens read the children on the main thread, so that is allowed.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                AppDatabase::class.java, "parent_database.db"
            ).fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationFrom()
                .allowMainThreadQueries()
                .build()

    }
}
