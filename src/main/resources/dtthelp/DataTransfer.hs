<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set of the data transfer tool (jdatatransfer); every wizard page's help shows the page mapped to home. -->
<helpset version="2.0">
  <title>Data Transfer Help</title>
  <maps>
    <homeID>home</homeID>
    <mapref location="Map.jhm"/>
  </maps>
</helpset>
