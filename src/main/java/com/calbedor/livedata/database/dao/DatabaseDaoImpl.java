/*
 * Implements the empty DatabaseDao and has no fields or methods.
 */
package com.calbedor.livedata.database.dao;

public class DatabaseDaoImpl implements DatabaseDao {
}
