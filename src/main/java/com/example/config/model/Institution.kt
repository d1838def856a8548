/*
 * Describes an institution by id, names, tags and a province, city and region address, with every
 * field, even createdAt and status, a mutable String.
 */
package com.example.config.model

data class Institution(

    var id: String,
    var createdAt: String,
    var name: String,
    var shortName: String,
    var orgCode: String,
    var bizAttaches: String,
    var tags: String,
    var provinceCode: String,
    var provinceName: String,
    var cityCode: String,
    var cityName: String,
    var regionCode: String,
    var regionName: String,
    var address: String,
    var status: String
)
